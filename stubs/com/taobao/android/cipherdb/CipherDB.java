// Stand-in for the encrypted database SDK (CipherDB): the database, on the platform's SQLite. The key is not applied and the
// file is not encrypted, as no cipher library runs on the host.
package com.taobao.android.cipherdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class CipherDB {
    private final String path;
    private final int version;
    private SQLiteDatabase db;
    private int lastChanges;

    public CipherDB(String path, int version) {
        this(path, version, null);
    }

    public CipherDB(String path, int version, String key) {
        if (path == null || path.isEmpty()) {
            throw new CipherDBException(-2, "empty path");
        }
        this.path = path;
        this.version = version;
    }

    /** Opens (creating) the file; a stored version above this one is error -8. */
    public CipherDBError open(int flags, ICipherDBUpgradeCallback callback) {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            if (db.getVersion() > version) {
                return new CipherDBError(-8, "downgrade");
            }
            db.setVersion(version);
            return null;
        } catch (RuntimeException e) {
            return new CipherDBError(-1, e.getMessage());
        }
    }

    public CipherDBError close() {
        if (db != null) {
            db.close();
            db = null;
        }
        return null;
    }

    public void beginTransaction() {
        if (db == null) {
            throw new CipherDBException(-3, "not open");
        }
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public CipherDBQueryResult execQuery(String sql) {
        return execQuery(sql, null);
    }

    public CipherDBQueryResult execQuery(String sql, Object[] args) {
        CipherDBQueryResult result = new CipherDBQueryResult();
        try {
            String[] selectionArgs = null;
            if (args != null) {
                selectionArgs = new String[args.length];
                for (int i = 0; i < args.length; i++) {
                    selectionArgs[i] = args[i] == null ? null : String.valueOf(args[i]);
                }
            }
            result.cipherResultSet = db.rawQuery(sql, selectionArgs);
        } catch (RuntimeException e) {
            result.cipherDBError = new CipherDBError(-1, e.getMessage());
        }
        return result;
    }

    public CipherDBUpdateResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    public CipherDBUpdateResult execUpdate(String sql, Object[] args) {
        CipherDBUpdateResult result = new CipherDBUpdateResult();
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] == null) {
                    statement.bindNull(i + 1);
                } else {
                    statement.bindString(i + 1, String.valueOf(args[i]));
                }
            }
            lastChanges = statement.executeUpdateDelete();
            statement.close();
        } catch (RuntimeException e) {
            result.cipherDBError = new CipherDBError(-1, e.getMessage());
        }
        return result;
    }

    /** Runs the statements of the text, separated by ';', in one transaction. */
    public CipherDBUpdateResult execBatchUpdate(String sql) {
        CipherDBUpdateResult result = new CipherDBUpdateResult();
        int changes = 0;
        db.beginTransaction();
        try {
            for (String statement : sql.split(";")) {
                if (!statement.trim().isEmpty()) {
                    CipherDBUpdateResult one = execUpdate(statement, null);
                    if (one.cipherDBError != null) {
                        return one;
                    }
                    changes += lastChanges;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        lastChanges = changes;
        return result;
    }

    /** Rows the last update (or the last batch, all its statements) changed. */
    public int getChangeCount(boolean batch) {
        return lastChanges;
    }
}
