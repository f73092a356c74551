/*
 * Extends single-touch detection so that it follows one chosen finger while several touch the
 * screen. onTouchEvent updates the active pointer id on down, up and pointer-up actions, then
 * resolves that pointer's current index. It then lets the parent's drag and fling logic run, which
 * reads coordinates through the overridden getEventX and getEventY.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.taobao.android.diva.player.feature.zoom.PointerUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiTouchGestureDetector extends TouchGestureDetector {

    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiTouchGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getEventX(MotionEvent event) {
        // Falls back to the primary pointer when reading at the stored index throws, for example
        // for the -1 that findPointerIndex gives when it misses.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_MASK strips the pointer index bits, so a pointer-up for any finger matches
        // ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:

                final int pointerIndex = PointerUtils
                        .getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                // Switching to a remaining finger and resetting lastX and lastY stops the next
                // drag delta from jumping by the distance between the fingers. Lifting index 0
                // picks index 1; lifting any other index picks 0.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event
                            .getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // Recomputed on every event because a pointer's index can change as fingers go down and
        // up; with no active pointer, id 0 is looked up.
        activePointerIndex = event
                .findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
                        : 0);

        // The parent reads coordinates through getEventX and getEventY; an
        // IllegalArgumentException from it is ignored and the event still counts as handled.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {}
        return true;
    }
}
