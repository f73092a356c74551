/*
 * Brings the item at targetPosition to offset pixels below a RecyclerView's top, using animated
 * smoothScrollBy steps driven from animation-frame posts. While the target is off screen, each run
 * starts a half-height scroll toward it and reposts. Once the target is visible, each run scrolls
 * by its top minus offset until two successive reads of that top match. At that point the listener
 * receives the target view. cancel clears the listener and removes a pending post.
 */
package app.support;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.android.alibaba.ip.runtime.IpChange;

public class SmoothScrollRunner implements Runnable {

    public volatile static transient IpChange $ipChange;

    private RecyclerView recyclerView;
    private int direction = 1;
    private VirtualLayoutManager layoutManager;
    private int targetPosition;
    private int offset;
    private int halfHeight;
    /**
     * Set to null by cancel, so a run already under way still scrolls but reports nothing.
     */
    private OnTargetReachedListener listener;

    private int lastTop;

    public SmoothScrollRunner(RecyclerView recyclerView, int targetPosition, int offset, OnTargetReachedListener listener) {
        this.recyclerView = recyclerView;
        this.targetPosition = targetPosition;
        this.offset = offset;
        this.listener = listener;


        if (this.recyclerView != null) {
            layoutManager = (VirtualLayoutManager) this.recyclerView.getLayoutManager();
            // Direction is fixed here: -1 when the first visible position is at or past the
            // target, else +1. For example, target 20 with first visible 5 gives +1.
            direction = layoutManager.findFirstVisibleItemPosition() >= targetPosition ? -1 : 1;
        }
        // Half the measured height, read once; a 1000 px view gives 500 px steps.
        halfHeight = this.recyclerView.getMeasuredHeight()/2;
    }

    @Override
    public void run() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }


        if (recyclerView != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            boolean targetReached = targetPosition >= first && targetPosition <= last;

            if (targetReached) {
                View view = recyclerView.getLayoutManager().findViewByPosition(targetPosition);
                if (view != null) {
                    int top = view.getTop();
                    int scrollBy = top - offset;
                    // smoothScrollBy animates across frames, so the next run may read a top still
                    // in motion. Reads of 250, 180, 100 and 100 with offset 100 report on the
                    // fourth run.
                    recyclerView.smoothScrollBy(0, scrollBy);


                    // The target stopped moving: scrolling has settled on it.
                    if (lastTop == top) {
                        if (listener != null) {
                            // After reporting, nothing is reposted, so the listener is called once
                            // per run of the cycle.
                            listener.onReached(view);
                        }
                    } else {
                        lastTop = top;
                        scheduleNext();
                    }
                }
            } else {
                // Starts another half-height animated step and checks again on the next animation
                // frame.
                recyclerView.smoothScrollBy(0, halfHeight * direction);
                scheduleNext();
            }
        }
    }

    public void scheduleNext() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        if (recyclerView == null) {
            return;
        }
        ViewCompat.postOnAnimation(recyclerView, this);
    }

    public void cancel() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {


            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Cleared first, so even a run already executing on this view cannot report after cancel.
        listener = null;
        if (recyclerView == null) {
            return;
        }
        // Removes only the pending post of this runnable. A scroll already started by
        // smoothScrollBy keeps animating.
        recyclerView.removeCallbacks(this);
    }

    public interface OnTargetReachedListener {
        void onReached(View view);
    }

}
