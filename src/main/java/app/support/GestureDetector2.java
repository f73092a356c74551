/*
 * Contract for touch detectors that report gestures to a GestureListener and expose drag and fling
 * state.
 */
package app.support;

import android.view.MotionEvent;

public interface GestureDetector2 {
    void setListener(GestureListener listener);

    boolean canFling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent event);
}
