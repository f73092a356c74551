/*
 * Ties one database session to the resource-config table's DAO, which is built from the config the
 * master registered.
 */
package com.taobao.message.container.config.db.orm;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session of the resource-config database: its table's DAO.
 */
public class DaoSession extends AbstractDaoSession {
    private final ResourceModelPODao resourceModelPODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<?>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned before its identity scope is set, so each session gets its own
        // cache instead of sharing the master's.
        DaoConfig config = daoConfigMap.get(ResourceModelPODao.class).clone();
        config.initIdentityScope(type);
        resourceModelPODao = new ResourceModelPODao(config, this);
        registerDao(ResourceModelPO.class, resourceModelPODao);
    }

    public ResourceModelPODao getResourceModelPODao() {
        return resourceModelPODao;
    }
}
