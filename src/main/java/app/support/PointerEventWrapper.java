/*
 * Wrapper that reads per-pointer coordinates straight from the wrapped MotionEvent.
 */
package app.support;

import android.view.MotionEvent;

public class PointerEventWrapper extends MotionEventWrapper {

    protected PointerEventWrapper(MotionEvent event) {
        super(event);
    }

    /**
     * The index is a MotionEvent pointer index, from 0 to the event's pointer count minus one.
     */
    @Override
    public float getX(int index) {
        return this.event.getX(index);
    }

    @Override
    public float getY(int index) {
        return this.event.getY(index);
    }

}
