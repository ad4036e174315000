package com.rendalio.station.framework.database;

import com.rendalio.station.framework.appcation.MyApplicationLike;

/**
 * 数据库会话单例，用会迁移数据的DevOpenHelper打开
 */
public class GreenDaoUtils {
    private static GreenDaoUtils singleTon;
    private DaoSession mDaoSession;

    private GreenDaoUtils() {
        DevOpenHelper helper = new DevOpenHelper(MyApplicationLike.getInstance(), "station.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoUtils getSingleTon() {
        if (singleTon == null) {
            singleTon = new GreenDaoUtils();
        }
        return singleTon;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
