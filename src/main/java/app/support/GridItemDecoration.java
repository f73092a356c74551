package app.support;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the description grids: a 1dp gap right of and below each item.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public GridItemDecoration(Context context) {
        gap = (int) (context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, gap, gap);
    }
}
