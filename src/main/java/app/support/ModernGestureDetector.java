/*
 * Adds pinch zoom to the multi-touch detector. A scale detector receives every touch event before
 * the parent's handling. Its scale callbacks are forwarded to the inherited listener's onScroll,
 * with the scale factor as the first argument.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * From API 8: the multi-touch detector plus pinch scaling, reported through onScroll(scale,
 * focusX, focusY).
 */
@TargetApi(8)
public class ModernGestureDetector extends MultiTouchGestureDetector {

    private final ScaleGestureDetector scaleDetector;

    public ModernGestureDetector(Context context) {
        super(context);
        scaleDetector = TouchHandlerV2.newScaleDetector(context, new TouchHandlerV2.ScaleSink() {
            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                listener.onScroll(scaleFactor, focusX, focusY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector's return value is ignored, and only the parent's result is returned.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
