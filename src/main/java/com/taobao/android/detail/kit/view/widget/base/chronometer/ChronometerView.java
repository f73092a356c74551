package com.taobao.android.detail.kit.view.widget.base.chronometer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown to a future time (ms since the epoch): it shows the time left as HH:MM:SS, ticks once a
 * second while timing, and tells its listener when the time is reached.
 */
public class ChronometerView extends TextView {

    /** Told when the countdown reaches its time. */
    public interface OnCompleteListener {
        void onComplete();
    }

    private long futureTime;
    private boolean timing;
    private OnCompleteListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timing) {
                return;
            }
            long left = futureTime - System.currentTimeMillis();
            show(left);
            if (left <= 0) {
                timing = false;
                if (listener != null) {
                    listener.onComplete();
                }
                return;
            }
            postDelayed(this, 1000 - SystemClock.uptimeMillis() % 1000);
        }
    };

    public ChronometerView(Context context) {
        super(context);
    }

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public ChronometerView setFutureTime(long time) {
        futureTime = time;
        show(time - System.currentTimeMillis());
        return this;
    }

    public void startTiming() {
        removeCallbacks(tick);
        timing = true;
        post(tick);
    }

    public void stopTiming() {
        timing = false;
        removeCallbacks(tick);
    }

    private void show(long left) {
        long seconds = Math.max(0, left) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
