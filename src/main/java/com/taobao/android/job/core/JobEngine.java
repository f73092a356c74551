/*
 * Holds one job executor, built at construction by wrapping the given thread pool, which may be
 * null; getExecutor returns that same instance each time.
 */
package com.taobao.android.job.core;

import android.support.annotation.Nullable;

import java.util.concurrent.ExecutorService;

public class JobEngine<T, R> {

    private final JobExecutor<T, R> executor;

    public JobEngine(@Nullable ExecutorService threadPool) {
        this.executor = new ExecutorServiceJobExecutor<>(threadPool);
    }

    public JobExecutor<T, R> getExecutor() {
        return executor;
    }
}
