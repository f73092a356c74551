/*
 * greenDAO entry point for the resource-config database. It creates the single table and hands out
 * sessions whose DAOs come from the registered config. Schema version 1 is passed to the base
 * class along with the wrapped SQLite database.
 */
package com.taobao.message.container.config.db.orm;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The resource-config database's schema (version 1): its tables and sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ResourceModelPODao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(ResourceModelPODao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session-scoped identity cache, so reads of the same row
        // within one session return one object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The config map is copied so each session works on its own map.
        Map<Class<?>, DaoConfig> configs = new HashMap<>(daoConfigMap);
        return new DaoSession(db, type, configs);
    }
}
