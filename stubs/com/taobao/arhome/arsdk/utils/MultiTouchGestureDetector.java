// Stand-in for the AR kit's two-finger gesture detector: pinch scale and two-finger pan.
package com.taobao.arhome.arsdk.utils;

import android.content.Context;
import android.view.MotionEvent;

public class MultiTouchGestureDetector {
    public interface Listener {
        void onScale(MultiTouchGestureDetector detector);

        void onPan(MultiTouchGestureDetector detector);

        boolean onScaleBegin(MultiTouchGestureDetector detector);
    }

    private final Listener listener;
    private float scaleFactor = 1f;
    private float panDelta;
    private float lastSpan;
    private float lastFocusY;
    private boolean inProgress;

    public MultiTouchGestureDetector(Context context, Listener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getPanDelta() {
        return panDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            inProgress = false;
            return false;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float span = (float) Math.sqrt(dx * dx + dy * dy);
        float focusY = (event.getY(0) + event.getY(1)) / 2;
        if (!inProgress) {
            inProgress = listener.onScaleBegin(this);
        } else if (lastSpan > 0) {
            scaleFactor = span / lastSpan;
            listener.onScale(this);
            panDelta = focusY - lastFocusY;
            listener.onPan(this);
        }
        lastSpan = span;
        lastFocusY = focusY;
        return true;
    }
}
