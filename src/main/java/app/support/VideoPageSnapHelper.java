/*
 * Snaps a RecyclerView one page at a time and reports the page that becomes selected. Both
 * findTargetSnapPosition (on a fling) and findSnapView (when settling an existing view) pass
 * positions to PageSelectListener, so one gesture can report the same page more than once.
 * createSnapScroller supplies a LinearSmoothScroller with a fixed speed per pixel, a 1000 ms cap
 * on scroll time and a cubic Bezier curve. The RecyclerView given to the constructor is the one
 * the scroller measures against.
 */
package app.support;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.dovecontainer.utils.CubicBezierInterpolator;

public class VideoPageSnapHelper extends PagerSnapHelper {
    /**
     * When set, each method except the constructor forwards to ipc$dispatch and returns its
     * result.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Optional; every selection report is skipped when it is null.
     */
    private PageSelectListener listener;
    /**
     * Used for the scroller's Context and for the layout manager in snap distances. The
     * constructor does not attach the helper, so attachToRecyclerView is still needed for
     * snapping.
     */
    private RecyclerView recyclerView;

    public interface PageSelectListener {
        void pageSelected(int i);
    }

    /**
     * Static accessor that the anonymous scroller uses to reach the private recyclerView.
     */
    public static RecyclerView getRecyclerView(VideoPageSnapHelper videoPageSnapHelper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return videoPageSnapHelper.recyclerView;
        }
        return (RecyclerView) ipChange.ipc$dispatch("a.(Ltb/cxs;)Landroid/support/v7/widget/RecyclerView;", new Object[]{videoPageSnapHelper});
    }

    public VideoPageSnapHelper(RecyclerView recyclerView, PageSelectListener pageSelectListener) {
        this.recyclerView = recyclerView;
        this.listener = pageSelectListener;
    }

    /**
     * The base class picks the target from the fling velocity. That position is reported before
     * returning, including RecyclerView.NO_POSITION (-1) when the base finds none, so listeners
     * must handle -1.
     */
    @Override // android.support.v7.widget.PagerSnapHelper, android.support.v7.widget.SnapHelper
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int findTargetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            PageSelectListener pageSelectListener = this.listener;
            if (pageSelectListener != null) {
                pageSelectListener.pageSelected(findTargetSnapPosition);
            }
            return findTargetSnapPosition;
        }
        return ((Number) ipChange.ipc$dispatch("findTargetSnapPosition.(Landroid/support/v7/widget/RecyclerView$LayoutManager;II)I", new Object[]{this, layoutManager, new Integer(velocityX), new Integer(velocityY)})).intValue();
    }

    /**
     * Reports the adapter position of the view the base class would snap to. No report is made
     * when that view is null, as with an empty layout.
     */
    @Nullable
    @Override // android.support.v7.widget.PagerSnapHelper, android.support.v7.widget.SnapHelper
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View findSnapView = super.findSnapView(layoutManager);
            if (findSnapView != null) {
                int position = layoutManager.getPosition(findSnapView);
                PageSelectListener pageSelectListener = this.listener;
                if (pageSelectListener != null) {
                    pageSelectListener.pageSelected(position);
                }
            }
            return findSnapView;
        }
        return (View) ipChange.ipc$dispatch("findSnapView.(Landroid/support/v7/widget/RecyclerView$LayoutManager;)Landroid/view/View;", new Object[]{this, layoutManager});
    }

    @Override // android.support.v7.widget.PagerSnapHelper, android.support.v7.widget.SnapHelper
    public LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without ScrollVectorProvider the scroll direction can't be computed, so no snap
            // scroller is made.
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return null;
            }
            return new LinearSmoothScroller(this.recyclerView.getContext()) {
                public static transient volatile IpChange $ipChange;

                @Override // android.support.v7.widget.LinearSmoothScroller
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onStart();
                    } else {
                        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
                    }
                }

                // Once the target view is laid out, the remaining distance is measured with this
                // helper's calculateDistanceToFinalSnap against the stored RecyclerView's layout
                // manager.
                @Override // android.support.v7.widget.LinearSmoothScroller
                public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        VideoPageSnapHelper videoPageSnapHelper = VideoPageSnapHelper.this;
                        int[] calculateDistanceToFinalSnap = videoPageSnapHelper.calculateDistanceToFinalSnap(VideoPageSnapHelper.getRecyclerView(videoPageSnapHelper).getLayoutManager(), view);
                        int dx = calculateDistanceToFinalSnap[0];
                        int dy = calculateDistanceToFinalSnap[1];
                        // Time is based on the larger axis. For example, dx = 0 and dy = -1920
                        // uses 1920 px; at 480 dpi calculateTimeForScrolling gives 1920 * 30 / 480
                        // = 120 ms, and the deceleration time is derived from that.
                        int calculateTimeForDeceleration = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                        // A zero time means no distance is left, so the action is left unchanged.
                        if (calculateTimeForDeceleration > 0) {
                            // With control points (0.22, 0.94) and (0.28, 0.99), the curve rises
                            // steeply at first and eases out slowly at the end.
                            action.update(dx, dy, calculateTimeForDeceleration, new CubicBezierInterpolator(0.22f, 0.94f, 0.28f, 0.99f));
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onTargetFound.(Landroid/view/View;Landroid/support/v7/widget/RecyclerView$State;Landroid/support/v7/widget/RecyclerView$SmoothScroller$Action;)V", new Object[]{this, view, state, action});
                }

                // Caps any scroll at 1000 ms. At 480 dpi the cap applies from 16000 px on, and the
                // deceleration time derived from this method is bounded with it.
                @Override // android.support.v7.widget.LinearSmoothScroller
                public int calculateTimeForScrolling(int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return Math.min(1000, super.calculateTimeForScrolling(i));
                    }
                    return ((Number) ipChange.ipc$dispatch("calculateTimeForScrolling.(I)I", new Object[]{this, new Integer(i)})).intValue();
                }

                // Milliseconds per pixel: 30 ms per inch divided by the screen's dots per inch, so
                // the physical speed is the same on every density.
                @Override // android.support.v7.widget.LinearSmoothScroller
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return 30.0f / ((float) displayMetrics.densityDpi);
                    }
                    return ((Number) ipChange.ipc$dispatch("calculateSpeedPerPixel.(Landroid/util/DisplayMetrics;)F", new Object[]{this, displayMetrics})).floatValue();
                }

                // Delegates to the base, which builds on the capped calculateTimeForScrolling
                // above.
                @Override // android.support.v7.widget.LinearSmoothScroller
                public int calculateTimeForDeceleration(int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return super.calculateTimeForDeceleration(i);
                    }
                    return ((Number) ipChange.ipc$dispatch("calculateTimeForDeceleration.(I)I", new Object[]{this, new Integer(i)})).intValue();
                }
            };
        }
        return (LinearSmoothScroller) ipChange.ipc$dispatch("createSnapScroller.(Landroid/support/v7/widget/RecyclerView$LayoutManager;)Landroid/support/v7/widget/LinearSmoothScroller;", new Object[]{this, layoutManager});
    }
}
