package com.taobao.taopai.material.utils.thread.task;

/**
 * Hears a task's result, on the thread that finishes the task.
 */
public interface TaskCallback<T> {
    void onResult(T result);
}
