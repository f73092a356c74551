/*
 * Runs a self-reposting message on the main looper. setStopped(false) posts the first tick, and
 * each tick adds one interval to the elapsed count, calls the callback and posts the next tick.
 * Setting stopped to true makes the pending tick do nothing and so ends the chain. A null callback
 * ends it too.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks its callback at a fixed interval on the main thread while it is not stopped, counting the time elapsed.
 * It starts stopped.
 */
public class ProgressTimer extends Handler {

    public interface TickListener {
        void callBack();

        int getNextItem();
    }

    private static final int MSG_TICK = 1;

    private TickListener callback;
    private final long interval;
    private long elapsed;
    private boolean stopped = true;

    public ProgressTimer(TickListener callback, long interval) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TICK && !stopped && callback != null) {
            // Elapsed grows by the interval per tick, not by measured time. With interval 500,
            // four ticks add 2000.
            elapsed += interval;
            callback.callBack();
            sendEmptyMessageDelayed(MSG_TICK, interval);
        }
    }

    public void setCallback(TickListener callback) {
        this.callback = callback;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getElapsed() {
        return elapsed;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (!stopped) {
            sendEmptyMessageDelayed(MSG_TICK, interval);
        }
    }
}
