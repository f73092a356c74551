/*
 * Auto-advancing ViewPager for a looping banner. It implements b.a_2, so callBack steps one page
 * forward with animation. startTimer and stopTimer hand this pager to the timer field or take it
 * back, and the attach, visibility, temporary-detach and touch hooks call them in pairs. Indices
 * are translated both ways: with a LoopPagerAdapterWrapper, setCurrentItem moves a real index into
 * a range offset by 100 times the real count, and getCurrentItem maps the raw position back with a
 * modulo, so callers work with real indices.
 */
package com.taobao.tphome.common.dxcomponent.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tmall.ultraviewpager.b;

public class BannerViewPager extends ViewPager implements b.a_2 {
    private b timer;
    /**
     * When true, startTimer and stopTimer return without touching the timer, so it keeps whatever
     * state it had when the flag was set.
     */
    private boolean disableAutoLoop;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.timer = new b(this, 3000L);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopTimer();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any other visibility, INVISIBLE or GONE, stops the timer.
        if (visibility == View.VISIBLE) {
            this.startTimer();
        } else {
            this.stopTimer();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        this.stopTimer();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        this.startTimer();
    }

    // Pause auto-scrolling while the user touches the pager.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != timer) {
            int action = ev.getAction();
            // 0 is MotionEvent.ACTION_DOWN.
            if (action == 0) {
                this.stopTimer();
            }

            // 1 and 3 are ACTION_UP and ACTION_CANCEL; restarting on cancel as well covers a
            // parent taking over the gesture.
            if (action == 1 || action == 3) {
                this.startTimer();
            }
        }

        // The event is always passed on, so swiping still works while paused.
        return super.dispatchTouchEvent(ev);
    }

    private void startTimer() {
        if (!disableAutoLoop) {
            // This guard is the reverse of the one in stopTimer; queued callbacks and messages are
            // cleared before a(0).
            if (null != this.timer && timer.a()) {
                this.timer.a(this);
                this.timer.removeCallbacksAndMessages((Object) null);
                this.timer.a(0);
                this.timer.a(false);
            }
        }
    }

    private void stopTimer() {
        if (!disableAutoLoop) {
            if (null != this.timer && !timer.a()) {
                this.timer.removeCallbacksAndMessages((Object) null);
                // Undoes the a(this) from startTimer.
                this.timer.a((b.a_2) null);
                this.timer.a(true);
            }
        }
    }

    @Override
    public int getNextItem() {
        return 0;
    }

    @Override
    public void callBack() {
        // With no adapter or no pages there is nothing to step to.
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            int next = super.getCurrentItem();
            if (next + 1 >= getAdapter().getCount()) {
                // Jumps to the same real page in the middle of the range, so the step below shows
                // the real page that follows it.
                setCurrentItem(getCurrentItem());
                next = super.getCurrentItem();
            }
            // For example, with 3 real pages at raw 301 this animates to raw 302, which
            // getCurrentItem reports as 2.
            super.setCurrentItem(next + 1, true);
        }


    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation and still goes through the mapping below.
        setCurrentItem(item, false);
    }

    // Maps the real index into the middle of the looping adapter's range.
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // With a wrapper of real count 3, the offset is 300, so item 1 becomes raw 301 whenever
        // the wrapper count is above 1.
        item = getOffsetAmount() + (item % getAdapter().getCount());
        String tag = "setCurrentItem: time=" + System.currentTimeMillis();
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        }
        int position = super.getCurrentItem();

        if (getAdapter() instanceof LoopPagerAdapterWrapper) {
            // Raw 301 with real count 3 gives 301 % 3 = 1.
            position = position % ((LoopPagerAdapterWrapper) getAdapter()).getRealCount();
        } else {
            position = super.getCurrentItem();
        }

        return position;
    }

    /**
     * Starting a hundred real lengths in leaves room to swipe backward many pages before reaching
     * raw 0.
     */
    private int getOffsetAmount() {
        if (getAdapter().getCount() == 0) {
            return 0;
        }
        if (getAdapter() instanceof LoopPagerAdapterWrapper) {
            return ((LoopPagerAdapterWrapper) getAdapter()).getRealCount() * 100;
        } else {
            return 0;
        }
    }

    public boolean isDisableAutoLoop() {
        return this.disableAutoLoop;
    }

    public void setDisableAutoLoop(boolean disableAutoLoop) {
        this.disableAutoLoop = disableAutoLoop;
    }
}
