package app.support;

import android.view.MotionEvent;

/** A feature that draws with the touches its view receives. */
public interface TouchEditor {
    void onTouchEvent(MotionEvent event);
}
