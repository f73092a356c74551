/*
 * Contract for objects that turn MotionEvents into GestureListener2 callbacks.
 */
package app.support;

import android.view.MotionEvent;

public interface TouchInputHandler {
    boolean isFlinging();

    boolean onTouchEvent(MotionEvent motionEvent);

    void setListener(GestureListener2 gestureListener);
}
