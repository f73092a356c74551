package app.support;

import android.view.MotionEvent;

/**
 * Reads a touch event's coordinates by pointer index.
 */
public abstract class MotionEventWrapper {

    protected final MotionEvent event;

    protected MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    public abstract float getX(int index);

    public abstract float getY(int index);
}
