package com.taobao.android.alivfsdb;

/**
 * Told when a query's cursor is closed, so the database may take the next request.
 */
public interface CompletionCallback {

    void onComplete();
}
