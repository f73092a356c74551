package com.taobao.android.alivfsdb;

/**
 * Gets a SQL-extension request's result.
 */
public interface ResultListener {

    void onResult(DbCallbackResult result);
}
