/*
 * Adjusts a Tangram cell's view just before it is mounted. Only cells whose b field names the
 * decoration assistant plan are changed, by tuning the RecyclerViews directly inside the view, and
 * then the parent listener's mounting runs.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.tangram3.structure.BaseCell;

public class DecorationAssistantPlanPlug extends AbstractCellListener {
    @Override
    public void beforeMountView(BaseCell cell, View view) {
        // The type match ignores case, and the view must be a ViewGroup because only a ViewGroup
        // has children to scan.
        if ("tphome_decoration_assistant_plan".equalsIgnoreCase(cell.b) && view instanceof ViewGroup) {
            final int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View test = ((ViewGroup) view).getChildAt(i);

                // Only direct children are checked, so a RecyclerView nested deeper is not
                // changed.
                if (test instanceof RecyclerView) {
                    ((RecyclerView) test).setHasFixedSize(true);
                    ((RecyclerView) test).setNestedScrollingEnabled(false);
                }
            }
        }
        // The parent call runs for every cell, whether it matched or not.
        super.beforeMountView(cell, view);
    }
}
