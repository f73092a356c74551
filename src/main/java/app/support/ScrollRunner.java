/*
 * Scrolls a RecyclerView with a VirtualLayoutManager in jumps, one step per animation frame, until
 * the item at targetPosition sits offset pixels below the list's top. While the target is off
 * screen, each run jumps half the view height toward it and reposts itself. Once the target is
 * visible, each run scrolls by the target's top minus offset and reposts until the top reads the
 * same on two runs in a row. The listener is stored but has no methods to call.
 */
package app.support;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.android.alibaba.ip.runtime.IpChange;

public class ScrollRunner implements Runnable {

    public volatile static transient IpChange $ipChange;

    private RecyclerView recyclerView;
    private int direction = 1;
    private VirtualLayoutManager layoutManager;
    private int targetPosition;
    private int offset;
    private int halfHeight;
    private ScrollCallback2 listener;

    private int lastTop;

    public ScrollRunner(RecyclerView recyclerView, int targetPosition, int offset, ScrollCallback2 listener) {
        this.recyclerView = recyclerView;
        this.targetPosition = targetPosition;
        this.offset = offset;
        this.listener = listener;


        if (this.recyclerView != null) {
            layoutManager = (VirtualLayoutManager) this.recyclerView.getLayoutManager();
            // Direction is fixed at construction: -1 (up) when the first visible position is at or
            // past the target, +1 otherwise. For example, first visible 10 and target 3 gives -1.
            direction = layoutManager.findFirstVisibleItemPosition() >= targetPosition ? -1 : 1;
        }
        // Read once here; a 1200 px tall view gives a 600 px jump on every off-screen run.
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
            // The target counts as reached when first <= target <= last. With first 4 and last 9,
            // target 9 is reached.
            boolean targetReached = targetPosition >= first && targetPosition <= last;

            if (targetReached) {
                View view = recyclerView.getLayoutManager().findViewByPosition(targetPosition);
                if (view != null) {
                    int top = view.getTop();
                    // With top 250 and offset 100, the list scrolls up by 150, putting the view's
                    // top at 100.
                    int scrollBy = top - offset;
                    recyclerView.scrollBy(0, scrollBy);


                    // lastTop starts at 0, so a target whose top already reads 0 stops on the
                    // first run.
                    if (lastTop == top) {
                        if (listener != null) {
                            return;
                        }
                    } else {
                        lastTop = top;
                        scheduleNext();
                    }
                }
            } else {
                recyclerView.scrollBy(0, halfHeight * direction);
                // Scrolling and reposting continue until the target comes into view. This runner
                // has no cancel of its own.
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


    public interface ScrollCallback2 {

    }

}
