package com.taobao.taopai.business.ut;

import android.view.MotionEvent;

import app.support.TaopaiLog;

/**
 * Records touch sequences the gesture code does not expect (a second-pointer event with one
 * pointer down, a list row without its holder), so they show in the log.
 */
public class TouchTracker {

    public static final TouchTracker TRACKER = new TouchTracker();

    public void track(MotionEvent event) {
        TaopaiLog.warnFormat("TouchTracker", "unexpected touch: action=%d pointers=%d",
                event.getActionMasked(), event.getPointerCount());
    }

    public void trackMissingHolder(int position) {
        TaopaiLog.warnFormat("TouchTracker", "no holder at list position %d", position);
    }
}
