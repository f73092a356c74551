/*
 * Abstract stage of tasks, plus a builder that assembles a DefaultStage from a name, an executor,
 * a task supplier, and an optional callback and policy.
 */
package com.taobao.android.job.core;

import android.util.Pair;

import com.taobao.android.job.core.graph.TaskGraph;
import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.TaskCallback;
import com.taobao.android.job.core.task.TaskSupplier;

import java.util.Map;

/**
 * 负责任务的调度执行
 *
 * @param <T> Task 目标对象
 * @param <R> Task 任务结果
 */
public abstract class Stage<T, R> {

    public abstract String getName();

    public abstract Map<T, ExecutionSummary> collectTaskStates(StringBuilder taskTrace);

    public abstract Pair<ExecutionResultList<T, R>, ExecutionSummary> schedule(ExecutionContext context);

    public abstract TaskGraph<T> getGraph();

    /**
     * The constructor fixes the name, executor and supplier. The callback and policy stay null
     * unless the with-methods set them, and each with-method returns the builder for chaining.
     */
    public static class Builder<T, R> {

        private final String name;
        private final JobExecutor<T, R> executor;
        private final TaskSupplier<T, R> task;
        private TaskCallback<T, R> callback;
        private StagePolicy<T, R> policy;

        public Builder(String name,
                       JobExecutor<T, R> executor,
                       TaskSupplier<T, R> task) {
            this.name = name;
            this.executor = executor;
            this.task = task;
        }

        public Builder<T, R> withCallback(TaskCallback<T, R> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T, R> withPolicy(final StagePolicy<T, R> policy) {
            this.policy = policy;
            return this;
        }

        /**
         * Each call creates a new DefaultStage from the builder's current fields, so later
         * with-calls affect only later builds.
         */
        public Stage<T, R> build() {
            return new DefaultStage<>(name,
                    executor,
                    policy,
                    task,
                    callback);
        }
    }
}
