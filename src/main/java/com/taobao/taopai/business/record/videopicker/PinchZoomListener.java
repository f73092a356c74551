/*
 * Turns two-finger pinch gestures into relative zoom factors for a ZoomListener. onTouch keeps
 * track of whether a pinch is active and of the last distance between the fingers. Each move that
 * changes that distance by more than 3 pixels dispatches the new distance divided by the old one
 * and makes the new distance the baseline. It returns false, so the view's own touch handling
 * still runs.
 */
package com.taobao.taopai.business.record.videopicker;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.ut.TouchTracker;

public class PinchZoomListener implements View.OnTouchListener {

    private ZoomListener zoomListener;

    public PinchZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    boolean pinching = false;
    float lastSpan = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so a second finger going down is reported as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    pinching = true;
                    lastSpan = spanOf(event);
                } else {
                    pinching = false;
                    TouchTracker.TRACKER.track(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    pinching = false;
                }
                if (pinching) {
                    float span = spanOf(event);
                    // Example: with lastSpan at 200, a span of 210 dispatches zoom(1.05) and
                    // becomes the new baseline, while a span of 198 dispatches nothing, since
                    // changes of 3 or less are ignored.
                    if (span > lastSpan + 3f) {
                        dispatchZoom(span / lastSpan);
                        lastSpan = span;
                    }
                    if (span < lastSpan - 3f) {
                        dispatchZoom(span / lastSpan);
                        lastSpan = span;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
            // Lifting any finger ends the pinch. A new pointer-down starts it again with a fresh
            // baseline.
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Euclidean distance between the first two pointers. It is only called while a pinch is active
     * or when at least two pointers are down.
     */
    private float spanOf(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void dispatchZoom(float scale) {
        if (zoomListener != null) {
            zoomListener.zoom(scale);
        }
    }

    public interface ZoomListener {
        void zoom(float scale);
    }
}
