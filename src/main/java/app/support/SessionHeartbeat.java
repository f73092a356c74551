/*
 * One-shot timer for a session. start stores the session, sets a deadline 45 seconds ahead and
 * schedules run, while reSchedule only pushes the deadline out. run re-arms itself for the
 * remaining time until the deadline is reached, then calls a(false) on the session once. stop sets
 * a flag that makes any pending run return without acting.
 */
package app.support;

import java.util.concurrent.TimeUnit;

public class SessionHeartbeat implements Runnable, TaskScheduler {
    private static final long TIMEOUT_MILLIS = 45000;
    private anet.channel.i session;

    private volatile boolean stopped;
    private volatile long deadline;

    public SessionHeartbeat() {
        session = null;
        stopped = false;
        deadline = System.currentTimeMillis();
    }

    @Override
    public void start(anet.channel.i session) {
        if (null == session) {
            throw new NullPointerException("session is null");
        }
        this.session = session;
        deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        TaskScheduler2.schedule(this, TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void reSchedule() {
        deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        final long now = System.currentTimeMillis();
        // Not yet due (with a one second tolerance): wait for the remaining time
        if (now < deadline - 1000) {
            // Example: start at 0 sets the deadline to 45000, and reSchedule at 30000 moves it to
            // 75000. run at 45000 sees 45000 < 74000 and waits 30000 ms more.
            TaskScheduler2.schedule(this, deadline - now, TimeUnit.MILLISECONDS);
            return;
        }
        session.a(false);
    }
}
