package com.taobao.android.alivfsdb;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The thread the requests' callbacks run on, one after another.
 */
public class DbExecutors {
    private static final DbExecutors INSTANCE = new DbExecutors();

    private final Executor executor = Executors.newSingleThreadExecutor();

    public static DbExecutors getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
