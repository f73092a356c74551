/*
 * Contract for creating stages from a name, task supplier, callback and optional policy, and for
 * scheduling a stage in an execution context to get its result list and summary.
 */
package com.taobao.android.job.core;

import android.util.Pair;

import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.TaskCallback;
import com.taobao.android.job.core.task.TaskSupplier;

public interface StageFactory<T, R> {

    Stage<T, R> createStage(String stageName, TaskSupplier<T, R> supplier, TaskCallback<T, R> callback);

    Stage<T, R> createStage(String stageName, TaskSupplier<T, R> supplier, TaskCallback<T, R> callback, StagePolicy<T, R> policy);

    Pair<ExecutionResultList<T, R>, ExecutionSummary> schedule(ExecutionContext context, Stage<T, R> stage);
}
