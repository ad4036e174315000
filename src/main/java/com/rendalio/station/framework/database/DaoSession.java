/*
 * Gives callers the DAO for ApplyBikeInfo records, built from the configuration that DaoMaster
 * registered. Each session clones that configuration, so its identity scope, the cache of entities
 * already loaded, stays separate from other sessions.
 */
package com.rendalio.station.framework.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc} For C/U/D Operations with a single entity, or query for a single entity
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig applyBikeInfoDaoConfig;

    private final ApplyBikeInfoDao applyBikeInfoDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps the identity scope per session; get returns null and this line throws if
        // DaoMaster did not register ApplyBikeInfoDao.
        applyBikeInfoDaoConfig = daoConfigMap.get(ApplyBikeInfoDao.class).clone();
        applyBikeInfoDaoConfig.initIdentityScope(type);

        applyBikeInfoDao = new ApplyBikeInfoDao(applyBikeInfoDaoConfig, this);

        registerDao(ApplyBikeInfo.class, applyBikeInfoDao);
    }

    public void clear() {
        // Empties this session's entity cache so later loads read fresh rows; the rows in the
        // database are untouched.
        applyBikeInfoDaoConfig.clearIdentityScope();

    }

    public ApplyBikeInfoDao getApplyBikeInfoDao() {
        return applyBikeInfoDao;
    }

}
