// Stand-in for the DinamicX card rendering engine: the recycler view of slider nodes that turns pages on a timer.
package com.taobao.android.dinamicx.view;

import android.content.Context;

public class DXNativeAutoLoopRecyclerView extends DXNativeRecyclerView {

    /** Told the index of the page shown. */
    public interface b {
        void a(int index);
    }

    private b onPageChangeListener;

    private static final long INTERVAL = 3000;
    private int currentIndex;
    private boolean running;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            currentIndex++;
            smoothScrollToPosition(currentIndex);
            if (onPageChangeListener != null) {
                onPageChangeListener.a(currentIndex);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public DXNativeAutoLoopRecyclerView(Context context) {
        super(context);
    }

    public void setOnPageChangeListener(b listener) {
        this.onPageChangeListener = listener;
    }

    public b getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        scrollToPosition(index);
    }

    public void startTimer() {
        if (!running) {
            running = true;
            postDelayed(turn, INTERVAL);
        }
    }

    public void stopTimer() {
        running = false;
        removeCallbacks(turn);
    }
}
