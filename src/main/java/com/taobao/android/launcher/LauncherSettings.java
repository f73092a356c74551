/*
 * Runs launch jobs on a thread pool with an unbounded queue, whose threads take the priority held
 * in a shared options object. When a listener is given, each execute call first lets it edit those
 * options, then applies the new core size and idle timeout before queuing the job.
 */
package com.taobao.android.launcher;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A launcher pool. Before each job it asks its listener, if any, whether its options change.
 */
public class LauncherSettings extends ThreadPoolExecutor {

    public interface Listener {
        /**
         * @return true when the options were changed and must be applied
         */
        boolean updateOptions(@NonNull LaunchOptions options);
    }

    private final Listener listener;

    private final LaunchOptions options = new LaunchOptions();

    LauncherSettings(final String name, int coreSize, int maxSize, int priority, Listener listener) {
        // maxSize is raised to coreSize when smaller, since ThreadPoolExecutor rejects a maximum
        // below the core size.
        super(coreSize, Math.max(coreSize, maxSize), 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        this.listener = listener;
        options.coreSize = coreSize;
        options.priority = priority;
        setThreadFactory(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(@NonNull final Runnable r) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Read as each thread starts, so a changed priority reaches only threads
                        // made later.
                        android.os.Process.setThreadPriority(options.priority);
                        r.run();
                    }
                }, name + "-" + count.incrementAndGet());
            }
        });
    }

    @Override
    public void execute(@NonNull Runnable command) {
        if (listener != null) {
            synchronized (options) {
                if (listener.updateOptions(options)) {
                    // Clamps the core size to between 1 and the maximum: with a maximum of 4, a
                    // listener's 0 becomes 1 and its 9 becomes 4.
                    setCorePoolSize(Math.max(1, Math.min(options.coreSize, getMaximumPoolSize())));
                    allowCoreThreadTimeOut(options.mode == 1);
                }
            }
        }
        super.execute(command);
    }
}
