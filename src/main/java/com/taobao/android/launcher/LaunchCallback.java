package com.taobao.android.launcher;

import com.taobao.android.job.core.Stage;
import com.taobao.android.job.core.task.ExecutionSummary;

/**
 * Told once a scheduled stage has run all of its jobs.
 */
public interface LaunchCallback<T, R> {

    void onFinished(Stage<T, R> stage, ExecutionSummary summary);
}
