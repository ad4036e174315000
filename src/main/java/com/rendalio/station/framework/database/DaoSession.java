package com.rendalio.station.framework.database;

import java.util.Map;

import org.a.a.c.d;
import org.a.a.c_2;
import org.a.a.d.a_2;

/**
 * {@inheritDoc} For C/U/D Operations with a single entity, or query for a single entity
 */
public class DaoSession extends c_2 {

    private final a_2 applyBikeInfoDaoConfig;

    private final ApplyBikeInfoDao applyBikeInfoDao;

    public DaoSession(org.a.a.b.a_2 db, d type,
            Map<Class<? extends org.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each session works on its own copy of the shared config, so setting the identity scope
        // below leaves other sessions unaffected.
        applyBikeInfoDaoConfig = daoConfigMap.get(ApplyBikeInfoDao.class).a();
        applyBikeInfoDaoConfig.a(type);

        applyBikeInfoDao = new ApplyBikeInfoDao(applyBikeInfoDaoConfig, this);

        registerDao(ApplyBikeInfo.class, applyBikeInfoDao);
    }

    public void clear() {
        // Clears this session's cached entities; afterwards, later loads read from the database
        // again.
        applyBikeInfoDaoConfig.c();

    }

    public ApplyBikeInfoDao getApplyBikeInfoDao() {
        return applyBikeInfoDao;
    }

}
