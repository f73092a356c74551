// Stand-in for the UltraViewPager library: the timer that turns a looping pager's pages.
package com.tmall.ultraviewpager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class b extends Handler {

    /** Told on each tick. */
    public interface a_2 {
        int getNextItem();

        void callBack();
    }

    private static final int MSG_TICK = 87108;

    private a_2 listener;
    private final long interval;
    private boolean stopped = true;

    public b(a_2 listener, long interval) {
        super(Looper.getMainLooper());
        this.listener = listener;
        this.interval = interval;
    }

    /** Whether the timer is stopped. */
    public boolean a() {
        return stopped;
    }

    public void a(boolean stopped) {
        this.stopped = stopped;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Schedules the next tick after the given delay (0: the interval). */
    public void a(int delay) {
        sendEmptyMessageDelayed(MSG_TICK, delay > 0 ? delay : interval);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK || stopped) {
            return;
        }
        if (listener != null) {
            listener.callBack();
        }
        if (!stopped) {
            sendEmptyMessageDelayed(MSG_TICK, interval);
        }
    }
}
