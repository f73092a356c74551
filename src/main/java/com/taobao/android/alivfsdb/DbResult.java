package com.taobao.android.alivfsdb;

/**
 * A request's result: its error, or a query's cursor, or an update's change count.
 */
public class DbResult {
    public DbError error;
    public DbCursor cursor;
    public int changeCount;

    public DbResult(DbError error) {
        this(error, null);
    }

    public DbResult(DbError error, DbCursor cursor) {
        this.error = error;
        this.cursor = cursor;
    }
}
