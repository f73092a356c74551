/*
 * Default StageFactory that builds each Stage through Stage.Builder, using the executor taken once
 * from the given JobEngine, so all stages from one factory share that executor. Scheduling logs
 * the stage name and then delegates to the stage itself.
 */
package com.taobao.android.job.core;

import android.util.Pair;

import app.support.Logger3;
import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.TaskCallback;
import com.taobao.android.job.core.task.TaskSupplier;

public class DefaultStageFactory<T, R> implements StageFactory<T, R> {

    private static final String TAG = "c";

    private final JobExecutor<T, R> executor;

    public DefaultStageFactory(JobEngine<T, R> engine) {
        this.executor = engine.getExecutor();
    }

    @Override
    public Stage<T, R> createStage(String stageName, TaskSupplier<T, R> supplier, TaskCallback<T, R> callback) {
        // Behaves like the four-argument form with a null policy.
        return createStage(stageName, supplier, callback, null);
    }

    @Override
    public Stage<T, R> createStage(String stageName, TaskSupplier<T, R> supplier, TaskCallback<T, R> callback
            , StagePolicy<T, R> policy) {
        return new Stage.Builder<>(stageName, executor, supplier).withCallback(callback).withPolicy(policy).build();
    }

    @Override
    public Pair<ExecutionResultList<T, R>, ExecutionSummary> schedule(ExecutionContext context, Stage<T, R> stage) {
        Logger3.log(TAG, "schedule stage '%s' with policy", stage.getName());
        // The result pair comes straight from the stage; the factory only adds the log line.
        return stage.schedule(context);
    }
}
