package com.taobao.android.job.core.task;

/**
 * A {@code TaskExecutionException} is basically a {@code RuntimeException}
 * and represents errors during task execution.
 * 
 */
@SuppressWarnings("serial")
public class TaskExecutionException extends RuntimeException {
    /**
     * Unchecked, so task code can throw it without declaring it.
     */
    public TaskExecutionException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public TaskExecutionException(String msg, Throwable e) {
        super(msg, e);
    }
}
