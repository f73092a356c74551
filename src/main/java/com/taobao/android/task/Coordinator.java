/*
 * Runs background work on one shared pool of four threads with an unbounded queue, wrapping each
 * task so its queue wait, thread CPU time and wall run time are measured. When the task ends,
 * normally or by throwing, the listener set at that moment gets those times with the task's name,
 * the priority passed in, the thread name and the pool size. Both postTask methods and the
 * one-argument execute route to the two-argument execute, with priority 0 when none is given.
 */
package com.taobao.android.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background pool. A listener, when set, is told of every task's wait and run
 * times.
 */
public class Coordinator {

    public interface ThreadInfoListener {
        void threadInfo(int threadLevel, String name, long waitTime, long cpuTime, long runTime, String threadCmd, int threadNum, ThreadPoolExecutor threadPoolExecutor);
    }

    /**
     * A task carrying a name for the listener.
     */
    public static abstract class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }

    private static volatile ThreadInfoListener threadInfoListener;

    /**
     * Core and maximum are both 4 and the queue has no bound, so the pool never grows past four
     * threads and extra tasks wait in the queue; with core timeout allowed below, idle threads end
     * after 30 seconds.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "UnifiedThreadPool-" + count.incrementAndGet());
        }
    });

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    public static void setThreadInfoListener(ThreadInfoListener listener) {
        threadInfoListener = listener;
    }

    public static ThreadPoolExecutor getDefaultThreadPoolExecutor() {
        return executor;
    }

    public static void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    public static void execute(final Runnable runnable, final int priority) {
        // Taken on the caller's thread, so start minus queued is how long the task waited in the
        // queue.
        final long queued = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // CPU time of this worker thread only, so cpuTime leaves out time the thread spent
                // not running.
                long cpuStart = android.os.SystemClock.currentThreadTimeMillis();
                try {
                    runnable.run();
                } finally {
                    // Read once into a local so a listener cleared by another thread between the
                    // check and the call is not called as null; being in finally, the report is
                    // sent even when the task throws, and the exception still propagates.
                    ThreadInfoListener listener = threadInfoListener;
                    if (listener != null) {
                        String name = RunnableNameUtil.getInnerRunnableName(runnable);
                        listener.threadInfo(priority, name, start - queued,
                                android.os.SystemClock.currentThreadTimeMillis() - cpuStart,
                                System.currentTimeMillis() - start, Thread.currentThread().getName(),
                                executor.getPoolSize(), executor);
                    }
                }
            }
        });
    }

    public static void postTask(TaggedRunnable runnable) {
        execute(runnable);
    }

    public static void postTask(TaggedRunnable runnable, int priority) {
        execute(runnable, priority);
    }
}
