/*
 * A single pixel value, contentOffset, drives everything: applyOffset turns it into the
 * translationY of both the content and the header. Direct touches enter through
 * onInterceptTouchEvent and then onTouchEvent, and nested scrolls through onNestedPreScroll and
 * onNestedScroll; both routes change the offset through setContentOffset. A release goes to
 * onRelease, which starts a refresh, holds the header at the trigger distance, or animates back to
 * 0. The animator writes contentOffset directly, so the header's onPull is not called while it
 * runs.
 */
package com.taobao.homeai.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：内容视图（第一个非刷新头的子视图）下拉时整体下移，刷新头跟随显示；
 * 拉过触发距离后松手进入刷新状态并回调 PullListener，调用 finishRefresh 后收起。
 * 同时作为嵌套滚动的父布局，RecyclerView 等子视图滚到顶部后继续下拉也能触发。
 */
public class NestedRefreshLayout extends FrameLayout implements NestedScrollingParent {

    /**
     * 刷新头视图实现的回调
     */
    public interface PullRefreshListener {
        /**
         * setContentOffset calls this only while not refreshing, passing the offset, the trigger
         * distance and the offset again.
         */
        void onPull(int offset, int total, int scroll);

        /**
         * The flag tells whether the offset had reached the trigger distance at release.
         */
        void onPullActionUp(boolean success);

        void doRefresh();

        void stop();
    }

    /**
     * 触发刷新的回调，返回值暂不使用
     */
    public interface PullListener {
        /**
         * Called once each time refreshing() starts a refresh, whether from a release or from a
         * direct call.
         */
        boolean onPullRefresh();
    }

    /**
     * 判断内容视图是否还能向上滚动
     */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(NestedRefreshLayout parent, View child);
    }

    /**
     * 计算刷新头的位置
     */
    public interface OffsetCalculator {
        /**
         * applyOffset passes the negative header height, 0, the offset twice, the header height as
         * width and the trigger distance; the result becomes the header's translationY.
         */
        int computeOffset(int firstHeaderStart, int maxEnd, int contentOffset, int totalOffset, int width, int touchSpan);
    }

    /**
     * Finger travel is halved, so a 40 px drag moves the content 20 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length of every offset animation, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private View refreshView;
    private PullListener pullListener;
    private OnChildScrollUpCallback childScrollUpCallback;
    private OffsetCalculator offsetCalculator;

    /**
     * Pixels the content is pushed down. setContentOffset keeps it at 0 or above, while the
     * animator and moveTargetView with animate set it directly.
     */
    private int contentOffset;
    private boolean refreshing;
    private boolean beingDragged;
    private float lastY;
    private float downY;
    private final int touchSlop;
    private ValueAnimator offsetAnimator;
    private boolean enableOverPull = true;

    public NestedRefreshLayout(Context context) {
        this(context, null);
    }

    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drag distance, in pixels, that a downward move must exceed before the layout takes over
        // the gesture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The old header is removed first. The new one is appended with full width and wrapped height;
     * getContentView skips it and picks another child.
     */
    public void setRefreshView(View view) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullListener(PullListener listener) {
        this.pullListener = listener;
    }

    /**
     * Without over-pull the content is pulled down no further than the trigger distance.
     */
    public void setEnableOverPull(boolean enableOverPull) {
        this.enableOverPull = enableOverPull;
    }

    public void setChildScrollUpCallback(OnChildScrollUpCallback callback) {
        this.childScrollUpCallback = callback;
    }

    public void setRefreshOffsetCalculator(OffsetCalculator calculator) {
        this.offsetCalculator = calculator;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 不经下拉直接进入刷新状态
     */
    public void refreshing() {
        // Prevents a second call from restarting the animation and the callbacks while a refresh
        // is already running.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Holds the header open at the trigger distance for the whole refresh.
        animateOffsetTo(getTriggerDistance());
        if (refreshView instanceof PullRefreshListener) {
            ((PullRefreshListener) refreshView).doRefresh();
        }
        if (pullListener != null) {
            pullListener.onPullRefresh();
        }
    }

    /**
     * 结束刷新并收起刷新头
     */
    public void finishRefresh() {
        // Always collapses to 0, even when no refresh was running.
        refreshing = false;
        if (refreshView instanceof PullRefreshListener) {
            ((PullRefreshListener) refreshView).stop();
        }
        animateOffsetTo(0);
    }

    public View getRefreshHeaderView() {
        return refreshView;
    }

    /**
     * Moves the content (and the header with it) to the offset, animated or at once.
     */
    public void moveTargetView(int offset, boolean animate) {
        // The animated path goes straight to the target, with no clamping and no onPull; the
        // direct path is clamped by setContentOffset.
        if (animate) {
            animateOffsetTo(offset);
        } else {
            setContentOffset(offset);
        }
    }

    /**
     * Returns the first child that is not the header, or null when the header is the only child.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) {
                return child;
            }
        }
        return null;
    }

    private int getHeaderHeight() {
        return refreshView == null ? 0 : refreshView.getMeasuredHeight();
    }

    /**
     * The header's measured height, or 64 dp when there is no header or it has not been measured
     * yet; at density 3 that is 192 px.
     */
    private int getTriggerDistance() {
        int height = getHeaderHeight();
        return height > 0 ? height : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private boolean canChildScrollUp() {
        View content = getContentView();
        // With no content there is nothing to scroll, so pulling is allowed.
        if (content == null) {
            return false;
        }
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canChildScrollUp(this, content);
        }
        // True while the content is not at its top, and then the layout leaves the gesture alone.
        return content.canScrollVertically(-1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header's position depends on its measured height, so both translations are
        // recomputed after every layout.
        applyOffset();
    }

    private void setContentOffset(int offset) {
        // Negative offsets become 0. Without over-pull the offset is capped: with a trigger of
        // 192, an offset of 250 is stored as 192.
        contentOffset = Math.max(0, enableOverPull ? offset : Math.min(offset, getTriggerDistance()));
        applyOffset();
        // The header is not sent pull progress while a refresh is running.
        if (refreshView instanceof PullRefreshListener && !refreshing) {
            ((PullRefreshListener) refreshView).onPull(contentOffset, getTriggerDistance(), contentOffset);
        }
    }

    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(contentOffset);
        }
        if (refreshView != null) {
            int headerHeight = getHeaderHeight();
            int top;
            if (offsetCalculator != null) {
                top = offsetCalculator.computeOffset(-headerHeight, 0, contentOffset, contentOffset,
                        headerHeight, getTriggerDistance());
            } else {
                // With no calculator, the header's bottom sits at the content's top; at offset 0
                // the header lies exactly one header height above.
                top = contentOffset - headerHeight;
            }
            refreshView.setTranslationY(top);
            // Hidden at offset 0, so a header sitting above the top edge cannot show through.
            refreshView.setVisibility(contentOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void animateOffsetTo(int target) {
        // Cancels any running animation so that two animators never write the offset at the same
        // time.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofInt(contentOffset, target);
        offsetAnimator.setDuration(ANIMATION_DURATION);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the offset without clamping and without onPull; only the translations are
                // updated.
                contentOffset = (Integer) animation.getAnimatedValue();
                applyOffset();
            }
        });
        offsetAnimator.start();
    }

    private void onRelease() {
        boolean trigger = contentOffset >= getTriggerDistance();
        if (refreshView instanceof PullRefreshListener) {
            ((PullRefreshListener) refreshView).onPullActionUp(trigger);
        }
        // Reaching the trigger starts a refresh. A release during a refresh snaps back to the
        // trigger distance, and anything else collapses to 0.
        if (trigger && !refreshing) {
            refreshing();
        } else if (refreshing) {
            animateOffsetTo(getTriggerDistance());
        } else {
            animateOffsetTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, or while the content can still scroll up, touches go to the child.
        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop starts a drag. lastY is reset at that point,
                // so the slop distance is not added to the offset.
                if (!beingDragged && ev.getY() - downY > touchSlop) {
                    beingDragged = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claims the gesture when no child took the down event, so that the moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses the change since the previous event. An upward move lowers the offset,
                // which is clamped at 0.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                setContentOffset(contentOffset + (int) (dy * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                onRelease();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Takes part only in vertical nested scrolls.
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 已下拉时，向上滚动先收回下拉距离
        if (dy > 0 && contentOffset > 0) {
            // Takes back at most the current offset; with dy 30 and an offset of 20, 20 is used
            // here and the child still gets 10.
            int used = Math.min(dy, contentOffset);
            setContentOffset(contentOffset - used);
            consumed[1] = used;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A negative leftover means the child was at its top and still being pulled down, so that
        // remainder moves the content at half rate.
        if (dyUnconsumed < 0 && !canChildScrollUp()) {
            setContentOffset(contentOffset + (int) (-dyUnconsumed * DRAG_RATE));
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        // Runs the release logic only when the content was actually pulled.
        if (contentOffset > 0) {
            onRelease();
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Swallows the fling while the content is pulled, so the child does not fling while the
        // header shows.
        return contentOffset > 0;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
