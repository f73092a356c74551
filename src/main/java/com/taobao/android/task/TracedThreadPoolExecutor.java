/*
 * Runs tasks on a standard thread pool while timing each one. execute wraps every submitted task
 * in TimedRunnable, which measures its wall-clock run time. When that time exceeds Global's
 * timeout threshold, it passes the inner task's name and cost to TimeoutReporter under the tag
 * ASYNC_TASK. NamedThreadFactory names each thread after the class of the Runnable it is given.
 */
package com.taobao.android.task;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TracedThreadPoolExecutor extends ThreadPoolExecutor {

    public TracedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * 用TimedRunnable包装task
     *
     * @param command the task to execute
     */
    @Override
    public void execute(Runnable command) {
        super.execute(new TimedRunnable(command));
    }

    private static class TimedRunnable implements Runnable, TaskReporter {
        private final Runnable task;

        public TimedRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            long begin = System.currentTimeMillis();
            // If the task throws, the exception propagates and no report is made, because the
            // timing lines after this one never run.
            task.run();
            long cost = System.currentTimeMillis() - begin;

            // The comparison is strictly greater, so with a threshold of 500 a cost of exactly 500
            // ms is not reported but 501 ms is.
            if (cost > Global.getTimeoutThreshold()) {
                report(task, cost, "ASYNC_TASK");
            }
        }

        @Override
        public void report(Runnable runnable, long cost, String taskType) {
            // The name is taken from the wrapped task, not from this wrapper, so reports identify
            // the real work.
            String taskName = RunnableNameUtil.getInnerRunnableName(runnable);
            TimeoutReporter.report(taskName, cost, taskType);
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, r.getClass().getName());
        }
    }
}
