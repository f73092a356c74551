/*
 * ThreadPoolExecutor that wraps each task from submit or invokeAll in a PriorityFuture. Because
 * PriorityFuture is Comparable, a priority-ordering work queue can sort tasks by comparing the
 * Runnables or Callables they wrap. execute does not go through newTaskFor and queues the Runnable
 * as given.
 */
package app.support;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue,
                              ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityFuture<T>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityFuture<T>(callable);
    }

    class PriorityFuture<V>
            extends FutureTask<V>
            implements Comparable {

        private Object task;

        @Override
        public int compareTo(Object other) {
            return compareTasks((PriorityFuture) other);
        }

        public PriorityFuture(Callable<V> task) {
            super(task);
            this.task = task;
        }

        public PriorityFuture(Runnable r, V result) {
            super(r, result);
            this.task = r;
        }

        /**
         * Returns 0 for the same future and -1 when other is null. When both wrapped tasks share a
         * class that implements Comparable, it delegates to their compareTo; otherwise the two are
         * treated as equal.
         */
        public int compareTasks(PriorityFuture<V> other) {
            if (this == other) {
                return 0;
            }
            if (other == null) {
                return -1;
            }

            if (task != null && other.task != null && task.getClass().equals(other.task.getClass())
                    && task instanceof Comparable) {
                return ((Comparable) task).compareTo(other.task);
            }

            return 0;
        }
    }

}
