/*
 * Keeps a set of positions already reported. checkExposure posts one pass over the
 * LinearLayoutManager's visible range, and settling after a scroll triggers the same pass. The set
 * is never cleared in this class, so each position reaches the listener at most once for the life
 * of the view.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A list that tells its listener, once each, which rows have been seen: the rows on screen when
 * asked (checkExposure) and after each scroll stops.
 */
public class ExposureDetectRecyclerView extends RecyclerView {
    public interface OnItemExposureListener {
        void onItemExposed(RecyclerView parent, int position);
    }

    private final Set<Integer> exposed = new HashSet<>();
    /**
     * One shared Runnable instance, so removeCallbacks can drop a pass that is still pending.
     */
    private final Runnable check = this::reportVisible;
    private OnItemExposureListener listener;

    public ExposureDetectRecyclerView(Context context) {
        super(context);
    }

    public void setOnItemExposureListener(OnItemExposureListener listener) {
        this.listener = listener;
    }

    public void checkExposure() {
        // Removing first collapses repeated requests into a single posted pass, which runs later
        // on the UI thread.
        removeCallbacks(check);
        post(check);
    }

    public void cancelCheckExposure() {
        removeCallbacks(check);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkExposure();
        }
    }

    private void reportVisible() {
        // With no listener or another kind of layout manager, the pass returns without marking
        // anything, so those rows can still be reported later.
        if (listener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // When nothing is shown, both positions are -1 and the loop does not run; Math.max keeps
        // the start from going negative. Set.add returns false for positions already reported.
        for (int i = Math.max(0, first); i <= last; i++) {
            if (exposed.add(i)) {
                listener.onItemExposed(this, i);
            }
        }
    }
}
