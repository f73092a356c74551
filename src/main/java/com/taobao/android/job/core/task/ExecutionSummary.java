package com.taobao.android.job.core.task;

import android.support.annotation.NonNull;

import app.support.TimeUtils;

/**
 * The summary of an execution
 *
 * @see ExecutionResult
 * @see ExecutionSummary#create(int, int, long, long)
 */

public class ExecutionSummary
{

    // the start time of execution
    public final long startTime;
    // the end time of execution
    public final long endTime;
    // number of total tasks
    public final int total;
    // number of executed tasks
    public final int executed;

    // Whether the execution was performed in the main thread.
    public boolean mainThread = false;

    /**
     * No check that executed is at most total or that endTime follows startTime.
     */
    private ExecutionSummary(int total, int executed, long startTime, long endTime) {
        this.total = total;
        this.executed = executed;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * @return a summary with total number of tasks, executed tasks and start/end time
     */
    public static ExecutionSummary create(int total, int executed, long startTime, long endTime) {
        return new ExecutionSummary(total, executed, startTime, endTime);
    }

    /**
     * @return a summary with start/end time for a single task
     */
    public static ExecutionSummary createSingle(long start, long end) {
        // A single task counts as one total and one executed.
        return new ExecutionSummary(1, 1, start, end);
    }

    @NonNull
    @Override
    public String toString() {
        // mainThread prints as 1 or 0; failure summaries carry -1 for both times, and their
        // duration is computed from those values.
        return "ExecutionSummary{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + TimeUtils.duration(startTime, endTime) +
                ", total=" + total +
                ", executed=" + executed +
                ", isMainThread=" + (mainThread ? 1 : 0) +
                '}';
    }
}
