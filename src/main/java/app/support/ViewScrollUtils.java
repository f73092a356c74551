/*
 * Answers whether the view under a touch point is at the top or bottom of its scroll range, as
 * ScrollChecker uses it. Each check first tests the target itself. Given an event, it then finds a
 * visible child under the point with hitTestChild, shifts a copy of the event into that child's
 * coordinates and recurses. The copy is recycled afterwards. On API 14 and above, scrolling
 * ability comes from canScrollVertically; below that, from list positions or scrollY.
 */
package app.support;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ViewScrollUtils {

    /**
     * 判断触点下的视图是否已滚动到顶部
     */
    public static boolean isTopEvent(View target, MotionEvent event) {
        // A visible target that can still scroll up is not at top. An invisible target is skipped
        // in favour of its children.
        if (canScrollUp(target) && target.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (target instanceof ViewGroup && event != null) {
            ViewGroup vg = (ViewGroup) target;
            int count = vg.getChildCount();
            PointF localPoint = new PointF();
            // Children are scanned from last to first, so where children overlap, the one drawn on
            // top wins.
            for (int i = count; i > 0; i--) {
                View child = vg.getChildAt(i - 1);
                if (hitTestChild(vg, child, event.getX(), event.getY(), localPoint)) {
                    // obtain copies the event, so the caller's event is not changed. The offset
                    // copy must be recycled.
                    MotionEvent childEvent = MotionEvent.obtain(event);
                    childEvent.offsetLocation(localPoint.x, localPoint.y);
                    boolean result = isTopEvent(child, childEvent);
                    childEvent.recycle();
                    return result;
                }
            }
        }
        // No event, or no child under the touch, counts as being at top.
        return true;
    }

    /**
     * 判断触点下的视图是否已滚动到底部
     */
    public static boolean isBottomEvent(View target, MotionEvent event) {
        // This counts as bottom only if the target cannot scroll down yet can scroll up, so
        // content too short to scroll is not at bottom here.
        if (!canScrollDown(target) && canScrollUp(target) && target.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (target instanceof ViewGroup && event != null) {
            ViewGroup vg = (ViewGroup) target;
            int count = vg.getChildCount();
            PointF localPoint = new PointF();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (hitTestChild(vg, child, event.getX(), event.getY(), localPoint)) {
                    MotionEvent childEvent = MotionEvent.obtain(event);
                    childEvent.offsetLocation(localPoint.x, localPoint.y);
                    boolean result = isBottomEvent(child, childEvent);
                    childEvent.recycle();
                    return result;
                }
            }
        }
        // Unlike isTopEvent, a touch that hits no child returns false.
        return false;
    }

    /**
     * 判断触点下的视图是否还能向下滚动
     */
    public static boolean isBottomEventStrict(View target, MotionEvent event) {
        // True as soon as the target, or a touched descendant, can still scroll down.
        if (canScrollDown(target) && target.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (target instanceof ViewGroup && event != null) {
            ViewGroup vg = (ViewGroup) target;
            int count = vg.getChildCount();
            PointF localPoint = new PointF();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (hitTestChild(vg, child, event.getX(), event.getY(), localPoint)) {
                    MotionEvent childEvent = MotionEvent.obtain(event);
                    childEvent.offsetLocation(localPoint.x, localPoint.y);
                    boolean result = isBottomEventStrict(child, childEvent);
                    childEvent.recycle();
                    return result;
                }
            }
        }
        return false;
    }

    public static boolean canScrollUp(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // Below API 14, a list has scrolled away from its top when the first visible item
                // is past position 0 or the first child sits above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

    public static boolean canScrollDown(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // There is room below while the last item is not visible, or while the last child
                // extends past the bottom padding edge.
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            return view.canScrollVertically(+1);
        }
    }

    /**
     * Transformed touch position to child
     *
     * @param viewGroup the parent view
     * @param child     the child view
     * @param x         touch x position
     * @param y         touch y position
     * @param point     out transformedPoint
     * @return true if the (x, y) is within the target view, false otherwise.
     */
    public static boolean hitTestChild(ViewGroup viewGroup, View child, float x, float y, PointF point) {
        // Invisible or gone children always fail the hit test.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }

        // mapped touch x, y to child
        float[] localPoint = new float[]{x, y};
        offsetPointToChild(viewGroup, child, localPoint);

        // check the mapped touch x, y is whether inside child view
        final boolean isInside = isPointInside(child, localPoint[0], localPoint[1], 0);
        if (isInside && point != null) {
            // point receives only the difference between local and parent coordinates, which
            // callers pass to offsetLocation on the copied event.
            point.set(localPoint[0] - x, localPoint[1] - y);
        }

        return isInside;
    }

    public static boolean isPointInside(View view, float localX, float localY, float slop) {
        final float left = -slop;
        final float top = -slop;
        final float right = view.getWidth() + slop;
        final float bottom = view.getHeight() + slop;
        // Left and top edges are inclusive and right and bottom are exclusive, and slop widens all
        // four sides. With width 100 and slop 0, x from 0 up to just below 100 is inside.
        return localX >= left && localY >= top && localX < right && localY < bottom;
    }

    public static void offsetPointToChild(ViewGroup viewGroup, View child, float[] point) {
        // Example: a touch at y 300 in a parent scrolled by 100, over a child with top 250, maps
        // to 300 + 100 - 250 = 150.
        point[0] += viewGroup.getScrollX() - child.getLeft();
        point[1] += viewGroup.getScrollY() - child.getTop();
    }
}
