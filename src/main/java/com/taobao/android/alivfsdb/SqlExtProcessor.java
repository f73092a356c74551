package com.taobao.android.alivfsdb;

/**
 * A SQL extension: turns its input into SQL, and the SQL's result into its own.
 */
public interface SqlExtProcessor {

    SqlExtResult process(String input);

    Object processResult(DbResult result, Object args);
}
