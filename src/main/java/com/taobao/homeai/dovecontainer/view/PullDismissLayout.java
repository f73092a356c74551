/*
 * Turns a downward drag that starts in this layout into a move of the target view.
 * onInterceptTouchEvent watches the gesture and, once it is clearly downward, claims it and opens
 * a VelocityTracker. onTouchEvent then moves, scales and fades the target and decides what happens
 * on release. The two methods share downY, dragging, progress and the tracker, and no drag starts
 * until a listener is set and there is a target.
 */
package com.taobao.homeai.dovecontainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 下拉消失的布局：在顶部向下拖动时，目标视图（默认为第一个子视图）跟随手指下移并缩小，
 * 松手时拖过四分之一高度或向下甩动超过最小速度则通知消失，否则弹回原位。
 */
public class PullDismissLayout extends RelativeLayout {

    /**
     * The host's hooks for one drag: onDragStart once, onDragAlpha on each move, then either
     * onDragProgress or onDragEnd once on release.
     */
    public interface DragCallback {
        /** 松手消失，progress 为拖动距离占高度的比例 */
        void onDragProgress(float progress, View target);

        void onDragStart();

        /** 松手弹回 */
        void onDragEnd();

        /** 返回 true 时不开始下拉，触摸留给列表 */
        boolean shouldInterceptTouch();

        void onDragAlpha(float progress);
    }

    /**
     * Share of the layout's height past which a release dismisses; with a height of 2000 px the
     * drag must exceed 500 px.
     */
    private static final float DISMISS_PROGRESS = 0.25f;

    private DragCallback listener;
    private View targetView;
    private boolean animateAlpha = true;
    private boolean animateScale = false;
    /**
     * Downward speed in pixels per second, the unit computeCurrentVelocity(1000) gives, above
     * which a release dismisses even a short drag.
     */
    private float minFlingVelocity = 1000f;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean dragging;
    private float progress;
    private VelocityTracker velocityTracker;

    public PullDismissLayout(Context context) {
        this(context, null);
    }

    public PullDismissLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDismissLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(DragCallback listener) {
        this.listener = listener;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setAnimateAlpha(boolean animateAlpha) {
        this.animateAlpha = animateAlpha;
    }

    public void setAnimateScale(boolean animateScale) {
        this.animateScale = animateScale;
    }

    public void setMinFlingVelocity(float minFlingVelocity) {
        this.minFlingVelocity = minFlingVelocity;
    }

    private View target() {
        return targetView != null ? targetView : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag begins only when the finger has moved down more than the touch slop and
                // more down than sideways, and the listener does not want the touch for its list.
                if (!dragging && listener != null && target() != null && dy > touchSlop
                        && dy > Math.abs(ev.getX() - downX) && !listener.shouldInterceptTouch()) {
                    dragging = true;
                    // Measures the drag from where it was recognized, so the target does not jump
                    // by the slop on the first move.
                    downY = ev.getY();
                    velocityTracker = VelocityTracker.obtain();
                    listener.onDragStart();
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        velocityTracker.addMovement(ev);
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Movement above the start is clamped to 0, and progress is offset over height,
                // capped at 1. For a 2000 px layout and a 300 px drag, progress is 0.15, scale
                // 0.925 when enabled and alpha 0.85.
                float offset = Math.max(0, ev.getY() - downY);
                progress = getHeight() > 0 ? Math.min(1f, offset / getHeight()) : 0;
                target.setTranslationY(offset);
                if (animateScale) {
                    target.setScaleX(1 - progress / 2);
                    target.setScaleY(1 - progress / 2);
                }
                if (animateAlpha) {
                    target.setAlpha(1 - progress);
                }
                listener.onDragAlpha(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // Dismisses when progress is above 0.25, or on a downward fling faster than
                // minFlingVelocity with any downward offset; a fling with no offset springs back.
                if (progress > DISMISS_PROGRESS || (velocityY > minFlingVelocity && progress > 0)) {
                    listener.onDragProgress(progress, target);
                } else {
                    // Springs the target back to its rest state over 200 ms, whichever of scale
                    // and alpha were changed.
                    target.animate().translationY(0).scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
                    listener.onDragEnd();
                }
                progress = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
