/*
 * Lazily creates and hands out two shared, process-wide thread pools held in static fields. The
 * fixed pool keeps two core threads in front of an unbounded queue. The discarding pool starts
 * with one thread, queues up to 32 tasks, grows toward six threads and then drops the oldest
 * waiting work.
 */
package app.support;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * manage all the ExecutorPool
 */
public class ExecutorPools {

    // pool with an unbounded queue
    private static Executor fixedExecutor;

    // pool with a bounded queue that drops the oldest task when full
    private static Executor discardingExecutor;

    public static Executor getFixedExecutor() {
        // Builds the pool on the first call and returns that same instance on later calls.
        if (fixedExecutor == null) {
            int coreSize = 2;
            int maxSize = 4;
            long keepAlive = 60L; // 60s

            // The queue never reports itself full, so ThreadPoolExecutor does not grow past the
            // two core threads here; extra tasks wait in the queue instead.
            fixedExecutor =
                new ThreadPoolExecutor(coreSize,
                        maxSize,
                        keepAlive,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
        }
        return fixedExecutor;
    }

    public static Executor getDiscardingExecutor() {
        if (discardingExecutor == null) {
            int coreSize = 1;
            int maxSize = 6;
            long keepAlive = 60L; // 60s
            int maxQueueSize = 32;

            // The pool grows in this order: the first task gets the one core thread and the next
            // 32 wait in the queue. After that, up to five extra threads start. Once six threads
            // run and 32 tasks wait, a new task evicts the oldest queued one.
            discardingExecutor =
                    new ThreadPoolExecutor(coreSize,
                            maxSize,
                            keepAlive,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(maxQueueSize),
                            new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return discardingExecutor;
    }
}
