/*
 * Reports a list's scroll orientation by checking its layout manager's type; linear managers,
 * grids included, and staggered grids give their own orientation.
 */
package app.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The scroll direction of a list (RecyclerView.HORIZONTAL or VERTICAL) from its layout manager.
 */
public class ViewUtils {

    public static int getDirection(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).getOrientation();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getOrientation();
        }
        // Any other layout manager counts as vertical, and so does a list with no manager yet,
        // because instanceof is false on null.
        return RecyclerView.VERTICAL;
    }
}
