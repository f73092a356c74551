/*
 * Routes touch events on a GLDivaView to an optional pinch-zoom detector and an optional swipe
 * controller, and stops the view's gyro detection while a finger is down. enableZoom and
 * enableSwipe create their handler lazily and install this listener on the view. The disable
 * methods drop their handler and remove the listener only once the other handler is gone too. An
 * active pinch takes precedence, so the swipe controller sees an event only when no scale gesture
 * is in progress.
 */
package app.support;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.taobao.android.diva.player.gl.GLDivaView;

public class GestureTouchListener implements View.OnTouchListener {
    private ScaleGestureDetector        mScaleGestureDetector                = null;
    private SwipeFrameController        mSwipeController                     = null;
    /**
     * Running zoom level, the product of every scale step, starting at 1 and clamped to 0.1..10.
     */
    private float                       mScaleFactor                         = 1F;
    private GLDivaView                        mTouchView                           = null;

    public GestureTouchListener(GLDivaView boundView) {
        super();
        mTouchView = boundView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int curAction = motionEvent.getActionMasked();
        // Gyro detection is stopped on ACTION_DOWN and restarted on ACTION_UP or ACTION_CANCEL, so
        // it stays off while a finger is on the view.
        if (MotionEvent.ACTION_DOWN == curAction) {
            mTouchView.stopGyroDetect();
        }
        if (MotionEvent.ACTION_CANCEL == curAction || MotionEvent.ACTION_UP == curAction) {
            mTouchView.startGyroDetect();
        }
        boolean processed = false;
        if (null != mScaleGestureDetector) {
            // An event counts as handled only while a pinch is in progress, so a single-finger
            // drag falls through to the swipe controller.
            processed = mScaleGestureDetector.onTouchEvent(motionEvent) && mScaleGestureDetector.isInProgress();
        }
        if (processed) {
            return true;
        }
        if (null != mSwipeController) {
            processed = mSwipeController.onTouch(view, motionEvent);
        }
        return processed;
    }

    public void enableZoom() {
        if (null == mScaleGestureDetector) {
            mScaleGestureDetector = new ScaleGestureDetector(mTouchView.getContext().getApplicationContext(), new ScaleListener());
        }

        mTouchView.setOnTouchListener(this);
    }

    public void disableZoom() {
        mScaleGestureDetector = null;
        // Leaves this listener installed while swipe is still enabled.
        if (null == mSwipeController) {
            mTouchView.setOnTouchListener(null);
        }
    }

    public void enableSwipe() {
        if (null == mSwipeController) {
            mSwipeController = new SwipeFrameController(mTouchView.getContext(), mTouchView);
        }

        mTouchView.setOnTouchListener(this);
        mSwipeController.ensureDetector();
    }

    public void disableSwipe() {
        // Must follow enableSwipe, because mSwipeController is dereferenced without a null check.
        mSwipeController.detach();
        mSwipeController = null;
        if (null == mScaleGestureDetector) {
            mTouchView.setOnTouchListener(null);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Example: starting from 1.0, steps of 4 and 3 give 12, which is clamped to 10.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

}
