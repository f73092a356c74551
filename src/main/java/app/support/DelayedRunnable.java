/*
 * Wraps a runnable together with an optional delay value in milliseconds.
 */
package app.support;

public class DelayedRunnable implements Runnable {
    public Runnable task = null;
    public long delayMillis;

    public DelayedRunnable(Runnable runnable) {
        this.task = runnable;
    }

    public DelayedRunnable(Runnable runnable, final long delayMillis) {
        this.task = runnable;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        if (this.task != null) {
            this.task.run();
            // Clearing the task after it runs makes every later run call a no-op and releases the
            // wrapped task.
            this.task = null;
        }
    }
}
