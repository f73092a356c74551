/*
 * Lines up the RecyclerView child whose start edge is nearest the content start with that start,
 * instead of centring it as PagerSnapHelper does. The snap machinery calls findSnapView to pick
 * that child and calculateDistanceToFinalSnap to get the scroll needed. Both measure through
 * OrientationHelper instances that are created on first use and kept in fields. When a
 * LinearLayoutManager shows position 0 first, the target shifts by leadingOffset. Fling target
 * positions still come from PagerSnapHelper.
 */
package com.taobao.tphome.common.dxcomponent.magnetic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 按子项起始边对齐的PagerSnapHelper，第一项可见时额外加上左侧偏移
 */
public class MagneticPagerSnapHelper extends PagerSnapHelper {

    /**
     * When this static hook is set, every method below hands its arguments to it and returns its
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    /**
     * Extra distance in pixels kept before the first item when it snaps. It defaults to 0 and is
     * used only while position 0 is the first visible item.
     */
    private int leadingOffset;

    public void setLeadingOffset(int leadingOffset) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(leadingOffset)});
            return;
        }
        this.leadingOffset = leadingOffset;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        IpChange change = $ipChange;
        if (change != null) {
            return (OrientationHelper) change.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView$LayoutManager;)Landroid/support/v7/widget/OrientationHelper;", new Object[]{this, layoutManager});
        }
        // Built from the layout manager of the first call and returned unchanged on every later
        // call.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        IpChange change = $ipChange;
        if (change != null) {
            return (OrientationHelper) change.ipc$dispatch("b.(Landroid/support/v7/widget/RecyclerView$LayoutManager;)Landroid/support/v7/widget/OrientationHelper;", new Object[]{this, layoutManager});
        }
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        IpChange change = $ipChange;
        if (change != null) {
            return (int[]) change.ipc$dispatch("calculateDistanceToFinalSnap.(Landroid/support/v7/widget/RecyclerView$LayoutManager;Landroid/view/View;)[I", new Object[]{this, layoutManager, targetView});
        }
        // Index 0 holds the horizontal scroll and index 1 the vertical one. An axis the layout
        // manager cannot scroll gets 0, so the snap never moves along it.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToView(
                    layoutManager,
                    targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToView(
                    layoutManager,
                    targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    private int distanceToView(RecyclerView.LayoutManager lm, View targetView, OrientationHelper helper) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView$LayoutManager;Landroid/view/View;Landroid/support/v7/widget/OrientationHelper;)I", new Object[]{this, lm, targetView, helper})).intValue();
        }
        final int childStart = helper.getDecoratedStart(targetView);
        // With clipToPadding the content starts after the start padding. Without it children may
        // draw into the padding, so the start is the view edge, 0.
        final int containerStart = lm.getClipToPadding()
                ? helper.getStartAfterPadding()
                : 0;
        //增加offset
        if ((lm instanceof LinearLayoutManager) && ((LinearLayoutManager) lm)
                .findFirstVisibleItemPosition() == 0) {
            // Example: with start padding 16, leadingOffset 12 and the target's decorated start at
            // 40, this gives 40 - (16 + 12) = 12 pixels to scroll, leaving the first item 28
            // pixels in. When position 0 is not first visible, the result is 40 - 16 = 24. A
            // negative result scrolls backwards.
            return childStart - (containerStart + leadingOffset);
        }
        return childStart - containerStart;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("findSnapView.(Landroid/support/v7/widget/RecyclerView$LayoutManager;)Landroid/view/View;", new Object[]{this, layoutManager});
        }
        // Only one axis is searched: vertical whenever the layout manager scrolls vertically,
        // otherwise horizontal.
        if (layoutManager.canScrollVertically()) {
            return findNearestChild(layoutManager, getVerticalHelper(layoutManager));
        } else {
            return findNearestChild(layoutManager, getHorizontalHelper(layoutManager));
        }
    }

    private View findNearestChild(RecyclerView.LayoutManager lm, OrientationHelper helper) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView$LayoutManager;Landroid/support/v7/widget/OrientationHelper;)Landroid/view/View;", new Object[]{this, lm, helper});
        }
        final int childCount = lm.getChildCount();
        // With nothing laid out there is no snap target, and null means no snap happens.
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        // Although named center, this holds the content start, computed the same way as in
        // distanceToView. The child picked is therefore the one needing the least scroll, not
        // counting leadingOffset.
        final int center = lm.getClipToPadding()
                ? helper.getStartAfterPadding()
                : 0;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = lm.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child);
            int absDistance = Math.abs(childCenter - center);
            // The strict comparison keeps the earliest child in layout order when two starts are
            // equally far away.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("findTargetSnapPosition.(Landroid/support/v7/widget/RecyclerView$LayoutManager;II)I", new Object[]{this, layoutManager, new Integer(velocityX), new Integer(velocityY)})).intValue();
        }
        // Without a hook this defers entirely to PagerSnapHelper.
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

    // 供补丁调用父类实现
    public static Object ipc$super(MagneticPagerSnapHelper helper, String signature, Object... args) throws InstantReloadException {
        // Only a signature with this one hash is accepted, and it is always routed to
        // PagerSnapHelper's findTargetSnapPosition. Any other signature throws
        // InstantReloadException.
        if (signature.hashCode() != -1209126298) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    signature, Integer.valueOf(signature.hashCode()), "com/taobao/tphome/common/dxcomponent/magnetic/b"));
        }
        // args carries the layout manager and then the two velocities as Numbers, in that order.
        int position = helper.super$findTargetSnapPosition((RecyclerView.LayoutManager) args[0],
                ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
        return new Integer(position);
    }

    /**
     * Bridge that lets the static ipc$super reach the superclass version, which a static method
     * cannot call through super.
     */
    private int super$findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }
}
