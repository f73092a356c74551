package com.taobao.android.tschedule.task;

/**
 * A task the scheduler runs ahead of a page (pre-downloads, pre-renders), on its context; the
 * scheduler runs it (realExcute) only while it is valid.
 */
public abstract class ScheduleTask<T> {
    protected T taskContext;

    public ScheduleTask(T taskContext) {
        this.taskContext = taskContext;
    }

    public abstract void realExcute(String trigger, Object... args);

    public abstract boolean valid();

    public abstract boolean isFinished();

    public abstract boolean cancel();
}
