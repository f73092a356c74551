/*
 * Runs one DbRequest against a VfsDbHandle on a background-priority thread: extension preparation,
 * timed execution, result conversion, error or timing reporting, and delivery of the result to the
 * request's callback on another executor. For a successful query the completion callback is
 * deferred until the returned cursor completes; otherwise it fires right after execution. Every
 * path, including a CipherDBException, ends in notifyResult and a callback dispatch from the
 * finally block.
 */
package com.taobao.android.alivfsdb;

import android.os.Process;

import com.taobao.android.cipherdb.CipherDBException;

import java.util.HashMap;
import java.util.Map;

/**
 * sql子任务
 */
public class DbTask implements Runnable {

    private DbRequest request;
    private VfsDbHandle db;
    private DbOperationCallback callback;

    public DbTask(DbRequest request, VfsDbHandle db, DbOperationCallback callback) {
        this.request = request;
        this.db = db;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The lowered priority applies to whichever pool thread runs this task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        DbResult result = null;
        try {

            // Preparation only fills sql for extension requests; an error here skips execution
            // entirely.
            result = db.prepare(request);

            if (result.error == null) {

                result = db.executeWithStats(request);

                request.endTimeMs = StatReporter.currentTimeMs();

                if (result.error == null && request.isQuery) {

                    // For a successful query, onComplete is deferred until the cursor reports
                    // completion instead of firing at the end of run.
                    result.cursor.setCompletionCallback(new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            if (callback != null) {
                                callback.onComplete(request, db);
                            }
                        }
                    });

                    // Extension conversion runs here only for successful queries; every other case
                    // is converted in the finally block, so each result is converted once.
                    if (request.isSqlExt()) {
                        result = db.applyExtension(request, result);
                    }
                }
            }
        } catch (CipherDBException e1) {

            result = new DbResult(new DbError(e1.hashCode(), e1.getMessage()));

        } finally {

            if (result == null) {
                result = new DbResult(new DbError(-1, "General error"));
            }

            // Errors and updates have no cursor to wait for, so onComplete fires here.
            if (result.error != null || !request.isQuery) {
                if (callback != null) {
                    callback.onComplete(request, db);
                }
                if (request.isSqlExt()) {
                    try {
                        result = db.applyExtension(request, result);
                    } finally {
                        if (result == null) {
                            result = new DbResult(new DbError(-1, "General error"));
                        }
                    }
                }
            }

            // Wrapping extension errors keeps the DbCallbackResult cast below valid, because
            // successful extension results already come out of applySqlExt as DbCallbackResult.
            if (request.isSqlExt() && result.error != null) {
                result = new DbCallbackResult(result.error);
            }

            notifyResult(request, result);

            final DbResult finalResult = result;
            // Callbacks run on a separate executor so user code does not hold up this worker. An
            // extension request with an asyncCallback gets that callback instead of
            // resultCallback.
            DbExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    if (request.isSqlExt() && request.asyncCallback != null) {
                        request.asyncCallback.onResult((DbCallbackResult) finalResult);
                    } else if (request.resultCallback != null) {
                        request.resultCallback.onResult(finalResult);
                    }
                }
            });
        }
    }

    /**
     * Reports errors under SQLUpdate/SQLQuery, or under SQLExtUpdate/SQLExtQuery with the
     * extension name attached. When statsEnabled, successes are reported as SQLCost under
     * AliVfsDBStat; for example, startTimeMs 100.0 and endTimeMs 142.5 report a cost of 42.5.
     */
    private void notifyResult(DbRequest request, DbResult result) {

        if (!request.isSqlExt()) {
            if (result.error != null) {
                if (!request.isQuery) {
                    StatReporter.reportError("SQLUpdate", result.error, null);
                } else {
                    StatReporter.reportError("SQLQuery", result.error, null);
                }
            } else {
                if (request.statsEnabled) {
                    double cost = request.endTimeMs - request.startTimeMs;

                    Map<String, Double> stats = new HashMap<>();
                    stats.put("SQLCost", cost);

                    Map<String, String> dimensions = new HashMap<>();
                    dimensions.put("Type", "SQL");

                    if (request.isQuery) {
                        dimensions.put("Operation", "Query");
                        StatReporter.reportStat("AliVfsDBStat", dimensions, stats);

                    } else {
                        dimensions.put("Operation", "Update");
                        StatReporter.reportStat("AliVfsDBStat", dimensions, stats);
                    }
                }
            }

        } else {
            if (result.error != null) {
                if (!request.isQuery) {
                    StatReporter.reportError("SQLExtUpdate", result.error, request.sqlExtName);
                } else {
                    StatReporter.reportError("SQLExtQuery", result.error, request.sqlExtName);
                }

            } else {
                if (request.statsEnabled) {
                    double cost = request.endTimeMs - request.startTimeMs;

                    Map<String, Double> stats = new HashMap<>();
                    stats.put("SQLCost", cost);

                    Map<String, String> dimensions = new HashMap<>();
                    dimensions.put("Type", request.sqlExtName);

                    if (!request.isQuery) {
                        dimensions.put("Operation", "Update");
                        StatReporter.reportStat("AliVfsDBStat", dimensions, stats);

                    } else {
                        dimensions.put("Operation", "Query");
                        StatReporter.reportStat("AliVfsDBStat", dimensions, stats);
                    }
                }
            }
        }
    }

    public interface DbOperationCallback {
        void onComplete(DbRequest request, VfsDbHandle db);
    }
}
