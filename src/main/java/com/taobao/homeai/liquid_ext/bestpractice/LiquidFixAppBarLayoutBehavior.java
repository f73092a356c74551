/*
 * An AppBarLayout behavior that ends a fling once the app bar reaches the edge it is moving
 * toward. Both nested-scroll callbacks first run the standard AppBarLayout.Behavior handling, so
 * the bar's offset is already updated, then hand a vertical delta to stopFlingAtEdge:
 * onNestedPreScroll passes dy and onNestedScroll passes dyUnconsumed. stopFlingAtEdge stops the
 * target's nested scroll when the bar is fully expanded while the delta is negative, or fully
 * collapsed while it is positive. ipc$super and the super$ helpers let dispatched calls reach the
 * parent's implementation.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LiquidFixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public static transient volatile IpChange $ipChange;

    public LiquidFixAppBarLayoutBehavior(Context context) {
        this(context, null);
    }

    public LiquidFixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Landroid/support/design/widget/AppBarLayout;Landroid/view/View;II[II)V", new Object[]{this, coordinatorLayout, child, target, dx, dy, consumed, type});
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            stopFlingAtEdge(dy, child, target, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Landroid/support/design/widget/AppBarLayout;Landroid/view/View;IIIII)V", new Object[]{this, coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type});
        } else {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
            stopFlingAtEdge(dyUnconsumed, child, target, type);
        }
    }

    private void stopFlingAtEdge(int dy, AppBarLayout child, View target, int type) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(ILandroid/support/design/widget/AppBarLayout;Landroid/view/View;I)V", new Object[]{this, new Integer(dy), child, target, new Integer(type)});
        } else if (type == ViewCompat.TYPE_NON_TOUCH) {
            // 0 when fully expanded, falling to minus the total scroll range when fully collapsed.
            int offset = getTopAndBottomOffset();
            // With a total range of 300, dy = 12 at offset -300 stops the fling, as does dy = -12
            // at offset 0, while dy = 12 at offset -150 lets it continue.
            if ((dy < 0 && offset == 0) || (dy > 0 && offset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    public static Object ipc$super(LiquidFixAppBarLayoutBehavior behavior, String name, Object... args)
            throws InstantReloadException {
        int hashCode = name.hashCode();
        // Chooses by the hash of name: -328723371 runs super$onNestedPreScroll, -345346749 runs
        // super$onNestedScroll, and any other name throws InstantReloadException.
        if (hashCode != -345346749) {
            if (hashCode != -328723371) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/homeai/liquid_ext/bestpractice/LiquidFixAppBarLayoutBehavior"));
            }
            // args follow the callback's parameter order; boxed ints are read through
            // Number.intValue and args[5] is the consumed array that the parent may write into.
            behavior.super$onNestedPreScroll((CoordinatorLayout) args[0], (AppBarLayout) args[1], (View) args[2],
                    ((Number) args[3]).intValue(), ((Number) args[4]).intValue(), (int[]) args[5],
                    ((Number) args[6]).intValue());
            return null;
        }
        behavior.super$onNestedScroll((CoordinatorLayout) args[0], (AppBarLayout) args[1], (View) args[2],
                ((Number) args[3]).intValue(), ((Number) args[4]).intValue(), ((Number) args[5]).intValue(),
                ((Number) args[6]).intValue(), ((Number) args[7]).intValue());
        return null;
    }

    /**
     * These private wrappers give the static ipc$super a path to AppBarLayout.Behavior's own
     * implementation, bypassing this class's overrides.
     */
    private void super$onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    private void super$onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }
}
