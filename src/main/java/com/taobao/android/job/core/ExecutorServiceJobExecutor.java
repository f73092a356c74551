/*
 * Runs one layer of task ids, some on a thread pool and the rest in the calling thread, and
 * returns the results. A task goes to the pool only when four things hold: a pool exists, the
 * context allows it, the layer has more than one task, and the supplier does not mark it blocking.
 * runTask turns every outcome into an ExecutionResult, including a missing task or a thrown error,
 * so one task's failure does not stop the layer.
 */
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.TaskNotFoundException;
import com.taobao.android.job.core.task.TaskSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class ExecutorServiceJobExecutor<T, R> implements JobExecutor<T, R> {

    private final ExecutorService threadPool;

    ExecutorServiceJobExecutor(ExecutorService threadPool) {
        this.threadPool = threadPool;
    }

    @Override
    public List<ExecutionResult<T, R>> execute(ExecutionContext context, List<T> ids, final TaskSupplier<T, R> supplier) {
        List<ExecutionResult<T, R>> results = new ArrayList<ExecutionResult<T, R>>();
        List<Future<ExecutionResult<T, R>>> futures = new ArrayList<Future<ExecutionResult<T, R>>>();
        List<T> inline = new ArrayList<T>();
        for (final T id : ids) {
            if (threadPool != null && context.usePool && ids.size() > 1 && !supplier.isBlocking(id)) {
                futures.add(threadPool.submit(new Callable<ExecutionResult<T, R>>() {
                    @Override
                    public ExecutionResult<T, R> call() {
                        return runTask(id, supplier);
                    }
                }));
            } else {
                inline.add(id);
            }
        }
        // Inline tasks run while pooled ones proceed, and the waits on pooled tasks come after. So
        // inline results come first: with a, b, c and only b blocking, the order is b, a, c.
        for (T id : inline) {
            results.add(runTask(id, supplier));
        }
        for (Future<ExecutionResult<T, R>> future : futures) {
            try {
                results.add(future.get());
            } catch (Exception e) {
                // runTask catches what a task throws, so only an interrupted wait lands here.
                Thread.currentThread().interrupt();
            }
        }
        return results;
    }

    private ExecutionResult<T, R> runTask(T id, TaskSupplier<T, R> supplier) {
        long start = System.currentTimeMillis();
        try {
            Callable<R> task = supplier.get(id);
            if (task == null) {
                throw new TaskNotFoundException("no task for " + id);
            }
            R result = task.call();
            return ExecutionResult.withTiming(id, result, start, System.currentTimeMillis());
        } catch (Throwable e) {
            // Timing is recorded only for successes; a failure carries the error text instead.
            return ExecutionResult.withMessage(id, null, String.valueOf(e));
        }
    }
}
