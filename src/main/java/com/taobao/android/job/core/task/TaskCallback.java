package com.taobao.android.job.core.task;

/**
 * Told of every task of a stage once it has run or failed
 */
public interface TaskCallback<T, R> {

    void onTaskFinished(ExecutionResult<T, R> result);
}
