/*
 * Touch listener that feeds a view's events to a MoveGestureDetector and relays begin, move and
 * end to registered MoveListeners, stopping the gyro controller from finger down until up or
 * cancel. attachTo binds the view and creates the detector; detach drops the detector so later
 * events are not tracked.
 */
package app.support;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MoveTouchHandler<T extends GyroController> implements View.OnTouchListener, MoveGestureDetector.ScrollListener {
    protected Context context;
    protected T gyro;
    private MoveGestureDetector detector;

    public MoveTouchHandler(Context context, T gyro) {
        this.context = context;
        this.gyro = gyro;
    }

    private View boundView;

    public void attachTo(View view) {
        boundView = view;
        view.setOnTouchListener(this);
        ensureDetector();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (boundView != null && boundView.getParent() != null) {
            // Asked on every event so a scrolling parent does not take over the gesture.
            boundView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {  // 陀螺仪控制
            case MotionEvent.ACTION_DOWN:
                gyro.stopGyroDetect();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gyro.startGyroDetect();
                break;
        }
        // With no detector this returns false, so the view's own touch handling runs.
        return detector != null ? detector.handleEvent(event) : false;
    }

    public void ensureDetector() {
        if (detector == null) {
            detector = new MoveGestureDetector(context.getApplicationContext(), this);
        }
    }

    public void detach() {
        detector = null;
    }

    public interface MoveListener {
        void onMoveBegin();

        void onMoveEnd();

        void onMove(float totalX, float totalY);
    }

    private List<MoveListener> listeners = new ArrayList<>();

    /**
     * A listener already present, by equals, is not added twice.
     */
    public void addListener(MoveListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    @Override
    public boolean onScroll(MoveGestureDetector detector) {
        for (MoveListener listener : listeners) {
            if (listener != null) {
                PointF delta = detector.getMoveDelta();
                // Sends the per-event delta from the detector, not a running total.
                listener.onMove(delta.x, delta.y);
            }
        }
        // Returning true makes the detector rebase on this event, so the next delta starts here.
        return true;
    }

    @Override
    public boolean onScrollBegin(MoveGestureDetector detector) {
        for (MoveListener listener : listeners) {
            if (listener != null) listener.onMoveBegin();
        }
        // Always true, so the first move always starts a gesture.
        return true;
    }

    @Override
    public void onScrollEnd(MoveGestureDetector detector) {
        for (MoveListener listener : listeners) {
            if (listener != null) listener.onMoveEnd();
        }
    }
}
