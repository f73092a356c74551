/*
 * RecyclerView decoration that adds horizontal spacing around each item, wider at the two ends of
 * the list.
 */
package app.support;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;


public class SpacingDecoration extends RecyclerView.ItemDecoration {

    Context context;
    int itemSpacing;
    int edgeSpacing;

    public SpacingDecoration(Context context) {
        super();
        this.context = context;
        // Converted from dp once here, so the pixel values follow the density of the context given
        // at construction.
        itemSpacing = DensityUtil2.dpToPx(this.context, 7f);
        edgeSpacing = DensityUtil2.dpToPx(this.context, 18f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbors end up 7 + 7 = 14dp apart; the first item gets 18dp on its left and the last
        // 18dp on its right, and a single item gets 18dp on both sides.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = itemSpacing;
        }
        if ((parent.getAdapter().getItemCount() - 1) == parent.getChildAdapterPosition(view)) {
            outRect.right = edgeSpacing;
        } else {
            outRect.right = itemSpacing;
        }
    }
}
