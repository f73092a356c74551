/*
 * Reports whether an AbsListView is scrolled to its top or bottom edge. Each check uses whether
 * the adapter is empty, the visible positions and the pixel offsets of the children. Both methods
 * are static and keep no state.
 */
package app.support;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

public class AbsListViewEdges {
    public static boolean isAtTop(AbsListView absListView) {

        if (absListView != null) {
            Adapter adapter = absListView.getAdapter();
            if ((adapter == null) || adapter.isEmpty()) {
                return true;
            }

            // Only when position 0 is visible is child 0 the first item; a top of 0 or more means
            // that item is not scrolled partly off screen.
            if (absListView.getFirstVisiblePosition() <= 0) {
                View firstChild = absListView.getChildAt(0);

                if ((firstChild != null)) {

                    return (firstChild.getTop() >= 0);  // 第一个可见 child 的 top 大于等于 0
                }
            }
        }
        return false;
    }

    public static boolean isAtBottom(AbsListView absListView) {

        if (absListView != null) {
            Adapter adapter = absListView.getAdapter();
            if ((adapter != null) && !adapter.isEmpty()) {

                int count = absListView.getCount();
                int lastVisiblePosition = absListView.getLastVisiblePosition();

                if (lastVisiblePosition < count - 1) {
                    return false;
                } else {
                    // Child indexes count only visible views: if first visible is 10 and last
                    // visible is 14, this reads child 4.
                    View childAt = absListView.getChildAt(lastVisiblePosition - absListView.getFirstVisiblePosition());
                    return (childAt != null && childAt.getBottom() <= absListView.getHeight());//最后一个可见 child 的 bottom 小于等于 ViewHeight
                }
            }
            // A null or empty adapter counts as being at the bottom, but a null list view returns
            // false.
            return true;
        }

        return false;
    }
}
