/*
 * Turns the first pointer's MotionEvents into drag and fling callbacks on a GestureListener2. A
 * down starts a VelocityTracker and records the start point. Moves report deltas once the finger
 * has passed the system touch slop. An up after a drag reports a fling if the tracked speed is
 * high enough. Subclasses pick which pointer is read by overriding getPointerX and getPointerY.
 */
package app.support;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseTouchHandler implements TouchInputHandler {
    protected GestureListener2 listener;
    final float minFlingVelocity;
    /**
     * Last position sent to onDrag, or the down position until dragging starts, so the slop is
     * measured from where the finger went down.
     */
    float lastX;
    float lastY;
    final float touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * Latched true by the first move past touchSlop; until then, moves and the up produce no
     * callbacks.
     */
    private boolean dragging;

    @Override // app.support.TouchInputHandler
    public void setListener(GestureListener2 listener) {
        this.listener = listener;
    }

    public BaseTouchHandler(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    @Override // app.support.TouchInputHandler
    public boolean isFlinging() {
        return false;
    }

    float getPointerX(MotionEvent event) {
        return event.getX();
    }

    float getPointerY(MotionEvent event) {
        return event.getY();
    }

    @Override // app.support.TouchInputHandler
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.velocityTracker = VelocityTracker.obtain();
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                this.lastX = getPointerX(event);
                this.lastY = getPointerY(event);
                this.dragging = false;
                break;
            case 1:
                if (this.dragging && this.velocityTracker != null) {
                    this.lastX = getPointerX(event);
                    this.lastY = getPointerY(event);
                    this.velocityTracker.addMovement(event);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    // Velocity is in pixels per second. With minFlingVelocity 50, vX -1200 and vY
                    // 300 pass the check, and onFling gets 1200 and -300 because both signs are
                    // flipped.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
                    }
                }
                VelocityTracker velocityTracker2 = this.velocityTracker;
                if (velocityTracker2 != null) {
                    // Recycling returns the tracker to its pool, and nulling the field makes a
                    // later up without a down skip the fling branch.
                    velocityTracker2.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 2:
                float newX = getPointerX(event);
                float newY = getPointerY(event);
                float dx = newX - this.lastX;
                float dy = newY - this.lastY;
                if (!this.dragging) {
                    // With touchSlop 8, a move of dx 6 and dy 8 is 10 px away, so dragging starts
                    // and this same event reports onDrag(6, 8).
                    this.dragging = Math.sqrt((double) ((dx * dx) + (dy * dy))) >= ((double) this.touchSlop);
                }
                if (this.dragging) {
                    this.listener.onDrag(dx, dy);
                    this.lastX = newX;
                    this.lastY = newY;
                    VelocityTracker velocityTracker3 = this.velocityTracker;
                    if (velocityTracker3 != null) {
                        velocityTracker3.addMovement(event);
                        break;
                    }
                }
                break;
            case 3:
                VelocityTracker velocityTracker4 = this.velocityTracker;
                if (velocityTracker4 != null) {
                    velocityTracker4.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
        }
        return true;
    }
}
