package com.taobao.android.alivfsdb;

/**
 * The database's concurrency state: set while a transaction's body runs.
 */
public class ConcurrencyController {
    public volatile boolean inTransaction;
}
