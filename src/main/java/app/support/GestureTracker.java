/*
 * Base for touch-gesture detectors: handleEvent sends events to onStart until a subclass sets
 * inProgress, then to onProgress. Subclasses hold startEvent as the reference event; updateState
 * copies the current event into prevEvent and measures time and pressure against startEvent, and
 * reset recycles both copies.
 */
package app.support;

import android.content.Context;
import android.view.MotionEvent;

public abstract class GestureTracker {
    protected MotionEvent startEvent;
    protected MotionEvent prevEvent;
    protected final Context context;
    protected boolean inProgress;
    protected float pressure;
    protected float prevPressure;
    protected long timeDelta;

    public GestureTracker(Context context) {
        this.context = context;
    }

    public boolean handleEvent(MotionEvent event) {
        // Masking strips the pointer index bits so the action compares equal to the MotionEvent
        // constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (!inProgress) {
            onStart(action, event);
        } else {
            onProgress(action, event);
        }
        return true;
    }

    protected abstract void onStart(int action, MotionEvent event);
    protected abstract void onProgress(int action, MotionEvent event);

    /**
     * startEvent must be set before this runs, since it is read without a null check.
     */
    protected void updateState(MotionEvent event) {
        MotionEvent prev = startEvent;

        if (prevEvent != null) {
            // The old copy is recycled before a new one is obtained, so only one copy is held at a
            // time.
            prevEvent.recycle();
            prevEvent = null;
        }
        prevEvent = MotionEvent.obtain(event);

        timeDelta = event.getEventTime() - prev.getEventTime();
        pressure = event.getPressure(event.getActionIndex());
        prevPressure = prev.getPressure(prev.getActionIndex());
    }

    protected void reset() {
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        inProgress = false;
    }

}
