package com.taobao.android.alivfsdb;

/**
 * The SQL a SQL extension made of its input, with its arguments.
 */
public class SqlExtResult {
    public String sql;
    public Object args;
}
