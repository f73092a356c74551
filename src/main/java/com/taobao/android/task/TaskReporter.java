package com.taobao.android.task;

/**
 * Reports a task that ran longer than the threshold: its runnable, its cost in ms and its type.
 */
public interface TaskReporter {
    void report(Runnable runnable, long cost, String taskType);
}
