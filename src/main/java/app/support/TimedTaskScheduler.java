/*
 * Runs callbacks at their own intervals off one main-thread tick. schedule adds a task and starts
 * the tick; each tick runs runDueTasks, then posts the next on a grid of intervalMs counted from
 * start. Removing the last task, or a tick finding none, pauses by dropping pending messages.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TimedTaskScheduler {
    private long intervalMs;
    private ArrayList<ScheduledTask> tasks;
    private TickHandler handler;

    public TimedTaskScheduler(long intervalMs) {
        this.intervalMs = intervalMs;
        handler = new TickHandler(this);
    }

    public static class TickHandler extends Handler {
        /**
         * Weak, so pending tick messages do not keep the scheduler alive.
         */
        private WeakReference<TimedTaskScheduler> owner;
        private long lastTickTime;

        TickHandler(TimedTaskScheduler owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        public void setLastTickTime(long time) {
            lastTickTime = time;
        }

        @Override
        public void handleMessage(Message msg) {
            TimedTaskScheduler scheduler = owner.get();
            if (scheduler == null) return;
            if (scheduler.paused) return;

            scheduler.runDueTasks();

            long now = SystemClock.elapsedRealtime();
            // Waits for the next grid point, not a full interval: with interval 100, start at 0
            // and now 1037, the remainder is 37 and the next tick comes 63 ms later, at 1100. The
            // interval must be non-zero as it is the divisor.
            long inlineMs = (now - lastTickTime) % scheduler.intervalMs;
            long gapMs = scheduler.intervalMs - inlineMs;
            sendMessageDelayed(obtainMessage(1), gapMs);
        }

    }

    private boolean paused = true;

    public final void pause() {
        paused = true;
        handler.removeMessages(1);
    }

    public final void runDueTasks() {
        if (tasks == null || tasks.size() == 0) {
            pause();
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // A copy is walked so callbacks may schedule or unschedule; tasks removed during this pass
        // are skipped.
        for (ScheduledTask task : new ArrayList<>(tasks)) {
            if (!tasks.contains(task)) continue;
            long diff = now - task.lastTickTime;
            int innerTickCount = (int)(diff / task.intervalMs);
            // Fires at most once per tick and jumps tickCount ahead, so missed periods are not
            // replayed: with interval 250 and tickCount 0, ticks at 300, 400 and 500 fire, skip,
            // fire.
            if (innerTickCount >= task.tickCount + 1) {
                task.callback.onTick();
                task.tickCount = innerTickCount;
            }
        }

    }

    public void schedule(TickCallback callback, long intervalMs) {
        if (callback == null) return;
        if (intervalMs <= 0) return;

        if (tasks == null) {
            tasks = new ArrayList<>(5);
        }

        for (ScheduledTask task : tasks) {
            if (task.callback == callback) return;
        }

        ScheduledTask task = new ScheduledTask();
        task.callback = callback;
        // A task cannot run faster than the tick: with a 100 ms tick, 30 becomes 100 and 250
        // stays.
        task.intervalMs = intervalMs > this.intervalMs ? intervalMs : this.intervalMs;
        task.lastTickTime = SystemClock.elapsedRealtime();
        tasks.add(task);
        start();
    }

    public void unschedule(TickCallback callback) {
        if (callback == null) return;
        if (tasks == null) {
            pause();
            return;
        }

        for (ScheduledTask task : tasks) {
            if (task.callback == callback) {
                // Stop right after removing, since going on with a for-each over a changed list
                // would throw.
                tasks.remove(task);
                break;
            }
        }
        if (tasks.size() == 0) {
            pause();
        }

    }

    public final void start() {
        // Acts only when paused, so repeated calls do not post extra tick loops.
        if (paused) {
            paused = false;
            handler.setLastTickTime(SystemClock.elapsedRealtime()); // align the tick phase to the start time
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    public final void reset() {
        if (tasks != null) {
            tasks.clear();
        }
        pause();
    }
}
