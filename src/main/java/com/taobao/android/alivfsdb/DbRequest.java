/*
 * Carries one database operation through its lifecycle: either a raw SQL string with optional bind
 * arguments, or a named SQL extension whose input a SqlExtProcessor turns into SQL before
 * execution and whose raw result it converts afterwards. Callers set flags such as isTransaction,
 * isBatch and statsEnabled directly. prepareSqlExt must run before execution so that sql is
 * filled, and applySqlExt runs after it.
 */
package com.taobao.android.alivfsdb;

import android.text.TextUtils;

public class DbRequest {

    public static final String PREFIX_SQL_ATTACH = "ATTACH";
    public static final String PREFIX_SQL_DETACH = "DETACH";

    public double startTimeMs;
    public double endTimeMs;
    public String sql;
    /**
     * Arguments produced by the extension processor, kept so processResult receives them again
     * when it converts the result.
     */
    public Object sqlArgs;
    public boolean isQuery;
    public Object[] bindArgs;

    public boolean isTransaction;
    public boolean isBatch;

    public ResultCallback resultCallback;
    public ResultListener asyncCallback;

    public String sqlExtInput; //请求参数放这里
    public String sqlExtName;
    public SqlExtProcessor sqlExtProcessor;

    public boolean retryable;

    public AliDB database;
    public DbCondition transactionCondition;

    public boolean statsEnabled = false;

    public DbRequest(String sql, boolean isQuery) {
        this(sql, isQuery, null);
    }

    public DbRequest(String sql, boolean isQuery, Object[] args) {
        this.sql = sql;
        this.isQuery = isQuery;
        this.bindArgs = args;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setAsyncCallback(ResultListener asyncCallback) {
        this.asyncCallback = asyncCallback;
    }

    /**
     * The extension constructor leaves sql null until prepareSqlExt runs.
     */
    public DbRequest(String id, String arg, SqlExtProcessor processor, boolean isQuery) {
        this.sqlExtInput = arg;
        this.sqlExtName = id;
        this.isQuery = isQuery;
        this.sqlExtProcessor = processor;
    }

    public boolean isSqlExt() {
        return !TextUtils.isEmpty(sqlExtName);
    }

    /**
     * Returns null when nothing needs preparing or preparation succeeded; a missing processor or
     * input, or any throwable from process, gives error code -10.
     */
    public DbError prepareSqlExt() {

        if (!TextUtils.isEmpty(sqlExtName)) {
            if (sqlExtProcessor != null && sqlExtInput != null) {
                try {
                    SqlExtResult result = sqlExtProcessor.process(sqlExtInput);
                    this.sql = result.sql;
                    this.sqlArgs = result.args;
                } catch (Throwable e) {
                    return new DbError(-10, "sqlext process exception");
                }
            } else {
                return new DbError(-10, "sqlext process exception");
            }
        }
        return null;
    }

    public DbResult applySqlExt(DbResult rawResult) {

        // A null raw result becomes a general error (-1), even for plain SQL requests.
        if (rawResult == null) {
            return new DbCallbackResult(new DbError(-1, "General error"));
        }

        if (!TextUtils.isEmpty(sqlExtName)) {
            if (rawResult.error == null) {
                try {
                    Object object = sqlExtProcessor.processResult(rawResult, this.sqlArgs);
                    return new DbCallbackResult(null, object);
                } catch (Throwable e) {
                    return new DbCallbackResult(new DbError(-10, "sqlext process exception"));
                }
            } else {
                return new DbCallbackResult(new DbError(-10, "sqlext process exception"));
            }
        }

        // Plain SQL requests get the raw result back unchanged.
        return rawResult;

    }

}
