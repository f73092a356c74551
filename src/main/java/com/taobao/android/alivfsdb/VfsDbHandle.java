/*
 * Wraps a CipherDB connection and does the actual database work for DbTask: opening with an
 * optional key, running queries and updates with or without bind arguments, running a
 * caller-supplied condition inside a transaction, and timing executions. Results come back as a
 * DbResult holding a DbError built from CipherDB's code and message, a DbCursor for queries, or a
 * change count for updates. A handle is only built through open, which throws rather than return a
 * handle whose database failed to open.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBError;
import com.taobao.android.cipherdb.CipherDBException;
import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherDBUpdateResult;
import com.taobao.android.cipherdb.ICipherDBUpgradeCallback;

import java.util.HashMap;
import java.util.Map;

public class VfsDbHandle {

    CipherDB cipherDb;

    /**
     * A null key selects the two-argument CipherDB constructor. Construction failures and open
     * failures both surface as AliDBException with CipherDB's code and message.
     */
    public static VfsDbHandle open(DbContext context, String path, int version, String key) throws AliDBException {
        VfsDbHandle handle = new VfsDbHandle();
        CipherDB db;

        try {
            if (key == null) {
                db = new CipherDB(path, version);
            } else {
                db = new CipherDB(path, version, key);
            }
        } catch (CipherDBException exception) {
            throw new AliDBException(exception.getErrorCode(), exception.getMessage());
        }

        CipherDBError errorInfo = db.open(2228230, new ICipherDBUpgradeCallback() {

        });

        // Error code 0 counts as success; -8 gets a readable message about a version downgrade
        // before it is reported under Init and thrown.
        if (errorInfo != null && errorInfo.errorCode != 0) {
            if (errorInfo.errorCode == -8) {
                errorInfo.errorMsg = "The AliVfsDB new version is lower than the old version";
            }
            // 这里有一个错误上报
            StatReporter.reportError("Init", new DbError(errorInfo.errorCode, errorInfo.errorMsg), null);
            throw new AliDBException(errorInfo.errorCode, errorInfo.errorMsg);
        }

        handle.cipherDb = db;
        return handle;
    }

    private VfsDbHandle() {
    }

    /**
     * Returns true when there is nothing to close or CipherDB returned no close error.
     */
    public boolean close() {
        if (cipherDb != null) {
            CipherDBError closeError = cipherDb.close();
            if (closeError == null) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The result carries only the preparation error, which is null when extension preparation
     * succeeded or was not needed.
     */
    public DbResult prepare(DbRequest request) {
        DbError dbError = null;
        dbError = request.prepareSqlExt();
        return new DbResult(dbError);
    }

    public DbResult dispatch(DbRequest request) {

        if (request.isQuery) {
            return query(request);
        } else {
            return update(request);
        }

    }

    /**
     * Times the run and, for successful non-transaction requests with statsEnabled, reports
     * SQLCost under CipherDBStat with Type set to SQL or the extension name, and Operation set to
     * Update or Query.
     */
    public DbResult executeWithStats(DbRequest request) {

        StatReporter.markStart();
        double start = StatReporter.currentTimeMs();

        DbResult result;

        if (request.isTransaction) {
            result = runInTransaction(request);
        } else {
            result = dispatch(request);
        }

        if (result.error == null && request.statsEnabled) {
            double end = StatReporter.currentTimeMs();
            //统计
            double cost = end - start;

            Map<String, Double> stats = new HashMap<>();
            stats.put("SQLCost", cost);

            Map<String, String> dimensions = new HashMap<>();
            if (!request.isSqlExt()) {
                dimensions.put("Type", "SQL");
            } else {
                dimensions.put("Type", request.sqlExtName);
            }

            if (!request.isQuery) {
                dimensions.put("Operation", "Update");
            } else {
                dimensions.put("Operation", "Query");
            }

            if (!request.isTransaction) {
                StatReporter.reportStat("CipherDBStat", dimensions, stats);
            }

        }

        return result;
    }

    /**
     * Requires request.transactionCondition to be set. The transaction is marked successful only
     * when the condition returns true, yet the result has no error either way once
     * beginTransaction succeeds; a null cipherDb gives error -3.
     */
    public DbResult runInTransaction(DbRequest request) {
        if (cipherDb != null) {

            try {
                cipherDb.beginTransaction();
            } catch (CipherDBException e2) {

                DbError error = new DbError(e2.getErrorCode(), e2.getMessage());
                return new DbResult(error);
            }

            if (request.transactionCondition.test(request.database)) {
                cipherDb.setTransactionSuccessful();
            }

            cipherDb.endTransaction();

            return new DbResult(null);
        } else {
            DbError error = new DbError(-3, "Handle is NULL");
            return new DbResult(error);
        }

    }

    public DbResult applyExtension(DbRequest request, DbResult result) {
        return request.applySqlExt(result);
    }

    private DbResult query(DbRequest request) {

        CipherDBQueryResult cipherDBQueryResult;

        // Null bindArgs selects the overload without arguments.
        if (request.bindArgs == null) {
            cipherDBQueryResult = cipherDb.execQuery(request.sql);
        } else {
            cipherDBQueryResult = cipherDb.execQuery(request.sql, request.bindArgs);
        }

        if (cipherDBQueryResult == null) {
            return new DbResult(new DbError(-1, "General error"));
        } else if (cipherDBQueryResult.cipherDBError != null && cipherDBQueryResult.cipherDBError.errorCode != 0) {
            DbError error = new DbError(cipherDBQueryResult.cipherDBError.errorCode, cipherDBQueryResult.cipherDBError.errorMsg);
            return new DbResult(error);
        } else {
            DbCursor cursor = new DbCursor(cipherDBQueryResult.cipherResultSet);
            return new DbResult(null, cursor);
        }
    }

    private DbResult update(DbRequest request) {

        CipherDBUpdateResult cipherDBUpdateResult;

        // Batch updates take the SQL text alone and ignore bindArgs.
        if (request.isBatch) {
            cipherDBUpdateResult = cipherDb.execBatchUpdate(request.sql);
        } else {
            if (request.bindArgs == null) {
                cipherDBUpdateResult = cipherDb.execUpdate(request.sql);
            } else {
                cipherDBUpdateResult = cipherDb.execUpdate(request.sql, request.bindArgs);
            }
        }

        if (cipherDBUpdateResult == null) {
            return new DbResult(new DbError(-1, "General error"));
        } else if (cipherDBUpdateResult.cipherDBError != null && cipherDBUpdateResult.cipherDBError.errorCode != 0) {
            DbError error = new DbError(cipherDBUpdateResult.cipherDBError.errorCode, cipherDBUpdateResult.cipherDBError.errorMsg);
            return new DbResult(error);
        } else {
            DbResult result = new DbResult(null);
            int update_count;
            // The change count is read after the update, with the batch flag passed through; a
            // count of zero or less leaves changeCount at its default.
            if (request.isBatch) {
                update_count = cipherDb.getChangeCount(true);
            } else {
                update_count = cipherDb.getChangeCount(false);
            }
            if (update_count > 0) {
                result.changeCount = update_count;
            }
            return result;
        }
    }

    public interface DbContext {

    }
}
