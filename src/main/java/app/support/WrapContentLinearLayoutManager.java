/*
 * Sizes its RecyclerView to fit the items by measuring them itself. Each onMeasure pass fetches
 * every item from the recycler and measures it with unspecified specs. It adds up the sizes along
 * the orientation and takes the cross size from the items. It then measures each item again and
 * reports the totals, unless the parent gave an exact size.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    // tallest item height measured so far; shorter items are reported with this height
    private int   maxHeight = 0;
    /**
     * A scratch pair reused by measureItem to return the width in slot 0 and the height in slot 1,
     * avoiding an allocation for each item.
     */
    private int[] tmpSize   = new int[2];

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The items are measured here, so the list takes its size from this onMeasure rather than from
     * RecyclerView's own measuring (which calls it before the adapter's items are counted).
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(
            RecyclerView.Recycler recycler,
            RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        maxHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), tmpSize);
            // Heights come back as the running maximum, so in a vertical list, items 30, 50 and 20
            // px tall add up to 30 + 50 + 50 = 130; in a horizontal list the last value, which is
            // the tallest, becomes the height.
            if (getOrientation() == HORIZONTAL) {
                width += tmpSize[0];
                height = tmpSize[1];
            } else {
                height += tmpSize[1];
                width = tmpSize[0];
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            measureView(recycler, i, width, height);
        }

        // An EXACTLY spec keeps the parent's size; any other mode reports the summed content size.
        setMeasuredDimension((widthMode == View.MeasureSpec.EXACTLY) ? widthSize : width,
                (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Child specs come from the given spec after removing this manager's padding, and the
            // measured size includes the item's margins.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            int w = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            int h = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            result[0] = w;
            // maxHeight is reset at the start of each onMeasure pass.
            if (h < maxHeight) {
                result[1] = maxHeight;
            } else {
                result[1] = h;
                maxHeight = h;
            }
            // Each view fetched for measuring is handed back to the recycler so it can be reused
            // for layout.
            recycler.recycleView(view);
        }
    }

    private void measureView(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            view.measure(widthSpec, heightSpec);
        }

        recycler.recycleView(view);
    }
}
