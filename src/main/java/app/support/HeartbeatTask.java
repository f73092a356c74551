/*
 * Calls b(true) on a session right away, then again 45000 ms after each call, with each run
 * rescheduling itself through TaskScheduler2 until stop() is called.
 */
package app.support;

import java.util.concurrent.TimeUnit;

public class HeartbeatTask implements Runnable, TaskScheduler {
    anet.channel.i session = null;
    /**
     * Volatile so that a stop() from another thread is seen by the next run, which then neither
     * calls b nor reschedules.
     */
    volatile boolean stopped = false;

    @Override // app.support.TaskScheduler
    public void start(anet.channel.i session) {
        if (session == null) {
            throw new NullPointerException("session is null");
        }
        this.session = session;
        run();
    }

    @Override // app.support.TaskScheduler
    public void stop() {
        this.stopped = true;
    }

    @Override // app.support.TaskScheduler
    public void reSchedule() {
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.stopped) {
            return;
        }
        this.session.b(true);
        TaskScheduler2.schedule(this, 45000L, TimeUnit.MILLISECONDS);
    }
}
