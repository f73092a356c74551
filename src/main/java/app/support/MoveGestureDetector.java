/*
 * Turns a touch stream into moves of the pointers' centroid for a ScrollListener. A down event
 * stores startEvent and the first move asks onScrollBegin whether to start. Each later move
 * measures the centroid shift from startEvent, and when onScroll accepts, startEvent becomes that
 * event, so deltas run from the last accepted event. Up or cancel ends and resets.
 */
package app.support;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends GestureTracker {
    /**
     * Delta handed out when the pointer count changes.
     */
    private static final PointF ZERO_POINT = new PointF();

    private PointF totalMove = new PointF();
    private PointF moveDelta = new PointF();

    private PointF currentCenter;
    private PointF previousCenter;
    private final ScrollListener listener;

    public MoveGestureDetector(Context context, ScrollListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onStart(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears copies left by an earlier sequence that never reached the in-progress
                // state.
                reset();
                startEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                // startEvent is the event itself here, so the first delta is (0, 0).
                updateState(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move only decides whether the gesture starts; it produces no onScroll.
                inProgress = listener.onScrollBegin(this);
                break;
        }
    }

    @Override
    protected void onProgress(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateState(event);
                // prevPressure comes from startEvent: pressure 0.5 against 1.0 gives 0.5, below
                // 0.67, so nothing is sent and startEvent stays, making the next delta span both
                // moves.
                if (pressure / prevPressure > scalingThreshold) {
                    if (listener.onScroll(this)) {
                        startEvent.recycle();
                        startEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onScrollEnd(this);
                reset();
                break;
        }
    }

    private final float scalingThreshold = 0.67f;

    @Override
    protected void updateState(MotionEvent event) {
        super.updateState(event);

        final MotionEvent prevEvent = this.startEvent;
        currentCenter = centroid(event);
        previousCenter = centroid(prevEvent);

        // An added or lifted finger shifts the centroid without real movement, so that step counts
        // as no move.
        boolean changedPointerCount = prevEvent.getPointerCount() != event.getPointerCount();
        moveDelta = changedPointerCount ? ZERO_POINT :
                new PointF(currentCenter.x - previousCenter.x, currentCenter.y - previousCenter.y);

        totalMove.x += moveDelta.x;
        totalMove.y += moveDelta.y;
    }

    /**
     * Mean of all pointer positions: pointers at (0, 0) and (100, 50) give (50, 25).
     */
    private PointF centroid(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        float sumX = 0, sumY = 0;
        for (int i = 0; i < pointerCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        return new PointF(sumX / pointerCount, sumY / pointerCount);
    }


    public interface ScrollListener {
        boolean onScrollBegin(MoveGestureDetector detector);

        void onScrollEnd(MoveGestureDetector detector);

        boolean onScroll(MoveGestureDetector detector);
    }

    public PointF getMoveDelta() {
        return moveDelta;
    }

}
