/*
 * Forwards every scroll offset change to one listener and derives a coarse state from the touch
 * stream: each move reports touch-scroll, and lifting or cancelling reports idle. Idle is sent
 * when the finger leaves, so a fling that keeps scrolling afterwards still delivers offset changes
 * after idle.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that reports its scroll offset and a settle (state 0, idle) to one listener.
 * Written from MusicTabPresenter's use.
 */
public class ObservableNestedScrollView extends NestedScrollView {

    /**
     * The values passed as scrollState to OnScrollListener.onScrollStateChanged.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    private OnScrollListener listener;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, so any offset change from this move reaches
        // onScrollChanged before the state is reported. Its return value is passed through
        // unchanged.
        boolean handled = super.onTouchEvent(ev);
        if (listener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // Sent on each ACTION_MOVE rather than once per gesture, so listeners see this
                // state repeatedly, even for a move that scrolls nothing.
                listener.onScrollStateChanged(this, SCROLL_STATE_TOUCH_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
            }
        }
        return handled;
    }

    public interface OnScrollListener {
        void onScrollStateChanged(NestedScrollView scrollView, int scrollState);

        void onScrollChanged(NestedScrollView scrollView, int l, int scrollY, int oldL, int oldScrollY);
    }
}
