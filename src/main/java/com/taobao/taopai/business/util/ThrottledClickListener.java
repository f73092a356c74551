package com.taobao.taopai.business.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through per interval (500 ms): quick repeated taps call
 * onThrottledClick once.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;

    private long lastClickTime = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onThrottledClick();
    }

    protected abstract void onThrottledClick();
}
