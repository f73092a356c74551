/*
 * A looping RecyclerView for the pager that snaps pages with MagneticPagerSnapHelper and shows
 * 10dp of the neighbouring pages through its padding. The constructor sets up the padding and
 * snapping once. While the view is touched, dispatchTouchEvent asks the parent not to intercept
 * gestures that move mostly along this view's orientation.
 */
package com.taobao.tphome.common.dxcomponent.magnetic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.homeai.foundation.utils.DisplayUtils2;

/**
 * 可以指定是否禁止被外部横滑的view。
 */
public class MagneticRecyclerView extends DXNativeAutoLoopRecyclerView {

    /**
     * Set to true and not reassigned in this class, so whether the touch guard runs depends on the
     * adapter's item count.
     */
    private boolean preventOuterSliderTouch = true;

    public int mStartDownX = 0;

    public int mStartDownY = 0;

    public int mTouchSlop = 0;

    /**
     * Picks which axis must dominate a move for the parent to be kept from intercepting.
     */
    private int mOrientation = RecyclerView.HORIZONTAL;

    public MagneticRecyclerView(@NonNull Context context) {
        super(context);
        setNestedScrollingEnabled(false);
        int padding = DisplayUtils2.dpToPx(10.0F);
        // With clipping off, items are drawn into the side padding, so parts of the neighbouring
        // pages stay visible.
        setClipToPadding(false);
        setPadding(padding, 0, padding, 0);
        // Scroll listeners and the fling listener are cleared first, because
        // SnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener is
        // already set.
        clearOnScrollListeners();
        setOnFlingListener(null);
        MagneticPagerSnapHelper pagerSnapHelper = new MagneticPagerSnapHelper();
        // The snap helper gets the same padding as its leading offset so it can take the 10dp
        // inset into account.
        pagerSnapHelper.setLeadingOffset(padding);
        pagerSnapHelper.attachToRecyclerView(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The guard is skipped only when there is exactly one item; with zero items it still runs.
        if (preventOuterSliderTouch && getAdapter() != null && getAdapter().getItemCount() != 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartDownX = (int)event.getX();
                    mStartDownY = (int)event.getY();
                    // On each touch-down the parent may intercept again, which clears any disallow
                    // request left from an earlier gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Down at (100,50) and a move to (130,60) give dx 30 and dy 10, so the move
                    // counts as horizontal and the parent is kept from intercepting.
                    if (mOrientation == RecyclerView.HORIZONTAL && isHorizontalScroll(mStartDownX, event.getX(), mStartDownY, event.getY())) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (mOrientation == RecyclerView.VERTICAL && isVerticalScroll(mStartDownX, event.getX(), mStartDownY, event.getY())) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting or cancelling the touch always gives interception back to the
                    // parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 是否是水平横向滑动
     */
    private boolean isHorizontalScroll(float startX, float endX, float startY, float endY) {
        // A tie counts as neither horizontal nor vertical, so equal movement on both axes lets the
        // parent intercept.
        return Math.abs(startX - endX) > Math.abs(startY - endY);
    }

    /**
     * 是否是垂直纵向滑动
     */
    private boolean isVerticalScroll(float startX, float endX, float startY, float endY) {
        return Math.abs(startX - endX) < Math.abs(startY - endY);
    }

}
