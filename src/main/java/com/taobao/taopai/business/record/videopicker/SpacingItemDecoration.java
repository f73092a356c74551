/*
 * Gives every RecyclerView item 1 dp of space on the left and right and 2 dp on top, converted to
 * pixels once in the constructor.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.support.DensityUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    Context context;
    int horizontalSpacing;
    int topSpacing;

    public SpacingItemDecoration(Context context) {
        this.context = context;
        horizontalSpacing = DensityUtils.dpToPx(context, 1);
        topSpacing = DensityUtils.dpToPx(context, 2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Both sides are padded, so two neighbouring items end up 2 dp apart; the bottom stays 0
        // from the base call.
        outRect.right=outRect.left = horizontalSpacing;
        outRect.top = topSpacing;
    }
}
