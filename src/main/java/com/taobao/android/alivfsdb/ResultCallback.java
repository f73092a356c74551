package com.taobao.android.alivfsdb;

/**
 * Gets a SQL request's result.
 */
public interface ResultCallback {

    void onResult(DbResult result);
}
