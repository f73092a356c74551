// Stand-in for the message SDK's message database of one identity (greenDAO over SQLite): the file
// message_<identifier>, opened once, its tables made on first open. Callers reach it as DatabaseManager.Companion.
package com.taobao.message.db;

import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.dao.SmartMessageInfoPODao;
import com.taobao.message.kit.util.Env;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    public static final Companion Companion = new Companion();

    private final DaoSession session;

    private DatabaseManager(String identifier) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(Env.getApplication(), "message_" + identifier, 1) {
            @Override
            public void onCreate(Database db) {
                SmartMessageInfoPODao.createTable(db, true);
            }
        };
        session = new DaoSession(helper.getWritableDb());
    }

    public DaoSession getSession() {
        return session;
    }

    public static class Companion {
        private final Map<String, DatabaseManager> instances = new HashMap<>();

        public synchronized DatabaseManager getInstance(String identifier) {
            DatabaseManager manager = instances.get(identifier);
            if (manager == null) {
                manager = new DatabaseManager(identifier);
                instances.put(identifier, manager);
            }
            return manager;
        }
    }
}
