package com.taobao.android.job.core.task;

/**
 * A {@code TaskNotFoundException} is a {@code NullPointerException}
 * signalling a missing task.
 * 
 */
@SuppressWarnings("serial")
public class TaskNotFoundException extends NullPointerException
{
    /**
     * A subclass of NullPointerException, so handlers catching that type also catch it.
     */
    public TaskNotFoundException(String msg) {
        super(msg);
    }
}
