/*
 * Adds pinch scaling to the multi-touch handler. Each touch event goes first to a
 * ScaleGestureDetector, then to the base handler. The detector drops non-finite scale factors and
 * passes the rest, with the focus point, through ScaleSink to the inherited listener's onScale.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * From API 8: the multi-touch handler plus pinch scaling, reported through onScale.
 */
@TargetApi(8)
public class TouchHandlerV2 extends MultiTouchHandler {

    /**
     * Where a pinch's scale factor and focus go.
     */
    interface ScaleSink {
        void onScale(float scaleFactor, float focusX, float focusY);
    }

    private final ScaleGestureDetector scaleDetector;

    public TouchHandlerV2(Context context) {
        super(context);
        scaleDetector = newScaleDetector(context, new ScaleSink() {
            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                // The listener field is read on each pinch step, not when the handler is built.
                listener.onScale(scaleFactor, focusX, focusY);
            }
        });
    }

    /**
     * A pinch detector that hands each finite scale step to the sink.
     */
    static ScaleGestureDetector newScaleDetector(Context context, final ScaleSink sink) {
        return new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false leaves the detector's previous span as the base, so the next
                // finite factor covers the skipped step too.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                sink.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; only the base handler decides whether the event is
        // consumed.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
