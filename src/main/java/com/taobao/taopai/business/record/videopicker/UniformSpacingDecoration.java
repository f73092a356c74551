/*
 * Pads every RecyclerView item by 5 dp on the left, right and top, converted to pixels once in the
 * constructor; the draw overrides only delegate to the base class.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.support.DensityUtils;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {
    Context context;
    int spacing;

    public UniformSpacingDecoration(Context context) {
        this.context = context;
        spacing = DensityUtils.dpToPx(context, 5);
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

        // The side padding adds up, so horizontal neighbours sit 10 dp apart; the bottom stays 0
        // from the base call.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
    }
}
