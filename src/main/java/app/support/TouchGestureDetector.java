/*
 * Turns a single-pointer touch stream into drag and fling callbacks. A drag starts once the finger
 * has moved at least the system touch slop from the down point; after that, each move reports the
 * delta since the last reported point. When the finger lifts after a drag, a VelocityTracker fed
 * with the dragged moves checks whether the speed reaches the system minimum fling velocity. If it
 * does, a fling is reported with both velocity signs flipped.
 */
package app.support;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector implements GestureDetector2 {
    /**
     * Last reported pointer position; package-private so the multi-touch subclass can reset it
     * when the active finger changes.
     */
    float lastX;
    float lastY;
    final float touchSlop;
    final float minFlingVelocity;

    protected GestureListener listener;

    private boolean dragging;
    private VelocityTracker velocityTracker;

    /**
     * Constructor.
     *
     * @param context The {@link Context}
     */
    public TouchGestureDetector(Context context) {
        // The touch slop and the fling threshold are in pixels scaled for the device density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Get the X coordinate of the current event.
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    /**
     * Get the Y coordinate of the current event.
     */
    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Switches on the raw action, so multi-pointer actions that carry index bits match no case
        // and are ignored here.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is obtained for each gesture and recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                } else {
                    LoggerProvider.getLogger();
                }

                lastX = getEventX(event);
                lastY = getEventY(event);

                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Once dragging starts it stays on until the next down. With a slop of 8, dx 6 and
                // dy 8 give a distance of 10, which starts the drag.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy))
                            >= touchSlop;
                }

                // lastX and lastY move only while dragging, so before the slop is passed the delta
                // keeps growing from the down point; moves made before the drag starts are not fed
                // to the tracker.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastX = getEventX(event);
                    lastY = getEventY(event);

                    velocityTracker.addMovement(event);
                    // The argument 1000 gives velocities in pixels per second, the same unit as
                    // minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    // The larger axis decides: vX 300 and vY -900 against a minimum of 150 give
                    // 900, which reports a fling.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // Flip the velocity signs
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
        }

        // Every event is reported as consumed.
        return true;
    }

    @Override
    public boolean canFling() {
        // This detector always reports that it cannot fling.
        return false;
    }
}
