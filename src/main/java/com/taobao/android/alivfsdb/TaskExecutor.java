/*
 * Lazily creates one shared pool of two worker threads with an unbounded queue, so extra tasks
 * wait rather than being rejected. Idle threads exit after 30 seconds because core-thread timeout
 * is enabled.
 */
package com.taobao.android.alivfsdb;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private ThreadPoolExecutor executor;

    private int poolSize = 2;

    private TaskExecutor() {
        executor = new ThreadPoolExecutor(poolSize, poolSize,
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory());
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Double-checked locking on a volatile field creates at most one instance across threads.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }

        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, else the creating
            // thread's group.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "alivfs_db_task" + "-thread-";
        }

        /**
         * Threads are named alivfs_db_task-thread-1, -2 and so on, join the group chosen at
         * construction, and are forced to be non-daemon.
         */
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            return t;
        }
    }
}
