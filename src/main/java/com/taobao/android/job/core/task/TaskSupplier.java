package com.taobao.android.job.core.task;

import java.util.concurrent.Callable;

/**
 * Gives the task to run for an id of the graph
 */
public interface TaskSupplier<T, R> {

    /**
     * @return the task, or null when no task stands under this id
     */
    Callable<R> get(T id);

    /**
     * A task that is not blocking may leave the caller's thread for the engine's pool.
     */
    boolean isBlocking(T id);
}
