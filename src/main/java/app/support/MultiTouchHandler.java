/*
 * Makes BaseTouchHandler follow one chosen pointer in a multi-touch gesture. It tracks that
 * pointer's id, hands off to another pointer when it lifts, and lets the base class read
 * coordinates at that pointer's current index.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.taobao.android.diva.player.feature.zoom.PointerUtils;

@TargetApi(5)
public class MultiTouchHandler extends BaseTouchHandler {
    /**
     * -1 outside a gesture. The index is looked up again on each event because pointer indices can
     * change while ids stay fixed.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiTouchHandler(Context context) {
        super(context);
    }

    @Override // app.support.BaseTouchHandler
    float getPointerX(MotionEvent event) {
        try {
            return event.getX(this.activePointerIndex);
        } catch (Exception e) {
            // Falls back to the first pointer if reading at the stored index throws.
            return event.getX();
        }
    }

    @Override // app.support.BaseTouchHandler
    float getPointerY(MotionEvent event) {
        try {
            return event.getY(this.activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override // app.support.BaseTouchHandler, app.support.TouchInputHandler
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 strips the pointer index bits, and 6 is ACTION_POINTER_UP. The base
        // class still switches on the unmasked action.
        int action = event.getAction() & 255;
        if (action != 0) {
            if (action == 6) {
                int pointerIndex = PointerUtils.getPointerIndex(event.getAction());
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.activePointerId) {
                    // the active pointer went up: continue with the other one
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    // lastX and lastY move to the remaining pointer so the next move's delta is
                    // measured from it, not from the lifted finger.
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                }
            } else if (action == 1 || action == 3) {
                this.activePointerId = -1;
            }
        } else {
            this.activePointerId = event.getPointerId(0);
        }
        int activeId = this.activePointerId;
        if (activeId == -1) {
            activeId = 0;
        }
        this.activePointerIndex = event.findPointerIndex(activeId);
        return super.onTouchEvent(event);
    }
}
