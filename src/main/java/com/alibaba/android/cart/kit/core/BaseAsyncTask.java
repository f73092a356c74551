package com.alibaba.android.cart.kit.core;

/**
 * Base for asynchronous tasks run as {@link Runnable}.
 *
 */
public abstract class BaseAsyncTask implements Runnable {

    /**
     * 操作成功
     */
    public static final int ERROR_NONE = 0;

    /**
     * Indicates the current status of the task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the task has finished.
         */
        FINISHED,

        /**
         * Indicates that the task is cancelled
         */
        CANCELLED
    }

}
