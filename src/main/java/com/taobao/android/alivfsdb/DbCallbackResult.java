package com.taobao.android.alivfsdb;

/**
 * A SQL-extension request's result: its error, or what the extension made of the rows.
 */
public class DbCallbackResult extends DbResult {
    public final Object result;

    public DbCallbackResult(DbError error) {
        this(error, null);
    }

    public DbCallbackResult(DbError error, Object result) {
        super(error);
        this.result = result;
    }
}
