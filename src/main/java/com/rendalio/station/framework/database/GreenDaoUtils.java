/*
 * Lazily creates one process-wide DaoSession over "station.db", opened writable through
 * DevOpenHelper with MyApplicationLike's instance as context. The synchronized getInstance makes
 * concurrent first calls build only one, and the database opens on whichever thread calls first.
 */
package com.rendalio.station.framework.database;

import com.rendalio.station.framework.appcation.MyApplicationLike;

/**
 * 数据库会话单例，用会迁移数据的DevOpenHelper打开
 */
public class GreenDaoUtils {
    private static GreenDaoUtils instance;
    private DaoSession daoSession;

    private GreenDaoUtils() {
        DevOpenHelper helper = new DevOpenHelper(MyApplicationLike.getInstance(), "station.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoUtils getInstance() {
        if (instance == null) {
            instance = new GreenDaoUtils();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
