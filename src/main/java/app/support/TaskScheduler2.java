package app.support;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Background worker shared by the network session's timed tasks (heartbeats, idle checks) and the PHA manifest
 * loader: runs a task now or after a delay, off the main thread.
 */
public final class TaskScheduler2 {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskScheduler2");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskScheduler2() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return EXECUTOR.schedule(task, delay, unit);
    }
}
