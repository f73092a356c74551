/*
 * Lets a downward drag pull this layout's content down, then either finishes or springs back when
 * the finger lifts. onInterceptTouchEvent records the press and takes over a downward drag once it
 * passes the touch slop, but only if the listener's onInterceptSlide agrees. onTouchEvent then
 * scrolls the layout's own content by each move delta and reports it through onScroll. On release,
 * a pull past one eighth of the height calls onFinish; otherwise a Scroller animates back to zero,
 * and computeScroll drives it frame by frame. The layout must be laid out before touches arrive,
 * because mParentView and viewHeight are set in onLayout.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class TopToBottomFinishLayout extends RelativeLayout {
    //触发滑动的最小距离
    private int mTouchSlop;
    //判断是否正在滑动
    private boolean isSilding;

    /**
     * Optional; every callback checks it for null first.
     */
    private FinishListener onFinishListener;

    private Scroller mScroller;

    //记录上次滑动的坐标
    private int tempY;
    //按下的坐标
    private int downX;
    private int downY;
    private int totalScrollDy; //累加滑动距离

    /**
     * Captured in onLayout and used for the release threshold.
     */
    private int viewHeight;
    /**
     * Always this layout once set; scrolling it moves all of its children together.
     */
    private ViewGroup mParentView;

    private boolean isFinish; //是否滑动到底部

    private boolean enableScrollBottom = true; // 是否允许滑动到底部

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                // tempY starts at the press point, so the first move delta is measured from where
                // the finger went down.
                downY = tempY = (int) ev.getRawY();
                totalScrollDy = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only downward movement past the slop counts. Upward moves are never intercepted
                // here.
                if (moveY - downY > mTouchSlop) {
                    if (null != onFinishListener && onFinishListener.onInterceptSlide()) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * When false, drags still report onScroll and release still checks the threshold, but the
     * content does not move.
     */
    public void enableScrollBottom(boolean enable) {
        this.enableScrollBottom = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // Moving the finger down gives a negative delta. For example, going from 300 to
                // 320 gives -20, and scrollBy(0, -20) shifts the content down by 20 pixels.
                int deltaY = tempY - moveY;
                totalScrollDy += deltaY;
                tempY = moveY;
                // Once set, isSilding stays true in either direction until ACTION_UP.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    isSilding = true;
                }

                // tempY and totalScrollDy are already updated before this early return, so a later
                // downward move continues from the current finger position.
                if (moveY - downY < 0){ //手指位于按下点上方时不跟随滑动
                    return true;
                }

                if (isSilding) {
                    if (enableScrollBottom) {
                        mParentView.scrollBy(0, deltaY);
                    }
                    if (null != onFinishListener) {
                        String msg = totalScrollDy + "";
                        onFinishListener.onScroll(deltaY, totalScrollDy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // With viewHeight 800, the threshold is -100. A release at scrollY -120 finishes,
                // while -60 springs back.
                if (mParentView.getScrollY() <= -viewHeight / 8) {
                    isFinish = true;
                    scrollBottom();
                } else {
                    scrollOrigin();
                    isFinish = false;
                }

                // A negative net total means the drag ended downward overall. This is reported
                // whether or not onFinish also fired.
                if (totalScrollDy < 0) { // 向下滑料，取消滑动事件
                    if (null != onFinishListener) {
                        onFinishListener.onScrollCancel();
                    }
                }

                break;
        }

        return true;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds change, so both fields keep their values across layouts that
        // leave the size the same.
        if (changed) {
            mParentView = this;
            viewHeight = getHeight();
        }
    }

    /**
     * onInterceptSlide is consulted only during interception, and onScroll fires only while
     * sliding.
     */
    public interface FinishListener {
        void onFinish(); // 滑动到底部

        void onScroll(int deltaY, int totalScrollDy); //滑动事件: deltaY 增量滑动距离, totalScrollDy 累加滑动距离

        boolean onInterceptSlide(); // 是否拦截滑动事件

        void onScrollCancel(); //主动取消滑动事件
    }

    public void setOnFinishListener(FinishListener listener) {
        this.onFinishListener = listener;
    }

    /**
     * 滑动到底部
     */
    private void scrollBottom() {
        if (null != onFinishListener) {
            onFinishListener.onFinish();
        }
    }

    public void scrollOrigin() {
        int delta;
        delta = mParentView.getScrollY();
        // Animates from the current offset back to zero, with a duration in milliseconds equal to
        // the distance. For example, a scrollY of -60 returns over 60 ms.
        mScroller.startScroll(0, mParentView.getScrollY(), 0, -delta,
                Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, each frame applies its position and posts another
        // invalidate, which calls computeScroll again on the next frame.
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mScroller.isFinished();
        }
    }
}
