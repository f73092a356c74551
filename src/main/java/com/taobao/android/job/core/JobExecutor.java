package com.taobao.android.job.core;

import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.TaskSupplier;

import java.util.List;

public interface JobExecutor<T, R> {

    /**
     * Runs one layer of a stage and returns once every task of it has finished.
     */
    List<ExecutionResult<T, R>> execute(ExecutionContext context, List<T> ids, TaskSupplier<T, R> supplier);
}
