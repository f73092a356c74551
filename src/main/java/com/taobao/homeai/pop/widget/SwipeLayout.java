/*
 * Takes over a touch once it moves beyond touch slop in an allowed direction, then slides the
 * first child by translation and reports progress through onSwiping. The direction is fixed at the
 * first qualifying move and kept until up or cancel. On up past a third of the size, it reports
 * onSwiped and leaves the child translated for the listener to handle. Otherwise, and always on
 * cancel, it resets the translation and reports onSwipeReset.
 */
package com.taobao.homeai.pop.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose content can be swiped away in the allowed directions (SWIPE_LEFT | SWIPE_RIGHT |
 * SWIPE_TOP); a swipe past a third of the content's size reports onSwiped, a shorter one springs
 * back and reports onSwipeReset.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * These are bit flags to combine with | for setSwipeDirection; for example, SWIPE_LEFT |
     * SWIPE_RIGHT is 3.
     */
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;
    public static final int SWIPE_TOP = 4;

    public interface OnSwipeListener {
        void onSwiped(int direction);

        void onSwiping(int direction, float offsetPercent);

        void onSwipeReset();
    }

    /**
     * 0 allows no direction, so no drag is ever taken over.
     */
    private int swipeDirection = 0;
    private OnSwipeListener onSwipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * 0 while no swipe is under way; otherwise the single direction flag that was chosen.
     */
    private int dragging = 0;

    public SwipeLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    public void setOnSwipeListener(@Nullable OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Nullable
    private View target() {
        // Only the first child moves; any other children stay in place.
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position serves both interception and onTouchEvent, and the old direction is
        // cleared. Returning false lets children still receive the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = 0;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            // Once a direction is set, returning true makes the children receive a cancel, and the
            // later events go to onTouchEvent.
            dragging = directionOf(ev.getX() - downX, ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a down that no child took keeps the following moves coming
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the down, interception is not asked for later moves, so the
                // direction is chosen here instead.
                if (dragging == 0) {
                    dragging = directionOf(dx, dy);
                }
                if (dragging != 0) {
                    float percent = move(target, dx, dy);
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwiping(dragging, percent);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    float percent = move(target, dx, dy);
                    int direction = dragging;
                    dragging = 0;
                    // For example, with width 300, dx 120 gives 0.4, which is more than 1/3, so
                    // onSwiped is called; dx 90 gives 0.3, so the child springs back. A cancel
                    // always springs back.
                    if (percent > 1f / 3 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (onSwipeListener != null) {
                            // The translation is left in place; the listener decides what happens
                            // to the content.
                            onSwipeListener.onSwiped(direction);
                        }
                    } else {
                        target.setTranslationX(0);
                        target.setTranslationY(0);
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeReset();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int directionOf(float dx, float dy) {
        // A horizontal direction wins only past the slop and when it is larger than the vertical
        // movement. A downward drag never picks a direction. A disallowed direction returns 0, so
        // a later move can still pick another.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            int direction = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
            return (swipeDirection & direction) != 0 ? direction : 0;
        }
        if (dy < -touchSlop && Math.abs(dy) > Math.abs(dx)) {
            return (swipeDirection & SWIPE_TOP) != 0 ? SWIPE_TOP : 0;
        }
        return 0;
    }

    /** Moves the content along the swipe and returns how far it went, as a part of its size. */
    private float move(@NonNull View target, float dx, float dy) {
        if (dragging == SWIPE_TOP) {
            // The child only moves upward; dragging below the start holds it at 0. For example,
            // height 200 and dy -80 give 0.4.
            target.setTranslationY(Math.min(0, dy));
            // A zero size, as before layout, reports 0 instead of dividing by zero.
            return target.getHeight() == 0 ? 0 : Math.abs(Math.min(0, dy)) / target.getHeight();
        }
        // Left is clamped to 0 or less and right to 0 or more, so a drag that reverses past the
        // start stops there.
        float x = dragging == SWIPE_LEFT ? Math.min(0, dx) : Math.max(0, dx);
        target.setTranslationX(x);
        return target.getWidth() == 0 ? 0 : Math.abs(x) / target.getWidth();
    }
}
