/*
 * Adds spacing around RecyclerView items laid out by a LinearLayoutManager, with one gap between
 * neighbours and an extra gap after the last item.
 */
package app.support;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // 1 is VERTICAL: every item gets space on top, left and right, and the last item also gets
        // space below. For example, three items with verticalSpacing 10 sit 10 apart with 10 below
        // the last.
        if (layoutManager.getOrientation() == 1) {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = this.verticalSpacing;
            }
            outRect.top = this.verticalSpacing;
            outRect.right = this.horizontalSpacing;
            outRect.left = this.horizontalSpacing;
            return;
        }
        if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
            outRect.right = this.horizontalSpacing;
        }
        outRect.top = this.verticalSpacing;
        outRect.left = this.horizontalSpacing;
        outRect.bottom = this.verticalSpacing;
    }
}
