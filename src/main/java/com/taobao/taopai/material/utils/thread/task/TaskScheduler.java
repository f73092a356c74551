package com.taobao.taopai.material.utils.thread.task;

/**
 * Starts scheduled tasks: each runs on its own executor, or the default pool.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void submit(Task<?> task) {
        task.execute();
    }
}
