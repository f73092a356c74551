package com.taobao.android.alivfsdb;

/**
 * One opened database of the worker: its handle and concurrency state.
 */
public class AliDB {
    private final ConcurrencyController concurrenceController = new ConcurrencyController();

    public ConcurrencyController getConcurrenceController() {
        return concurrenceController;
    }
}
