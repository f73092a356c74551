/*
 * Draws grid separator lines on a RecyclerView. It derives the column count from the parent width
 * and the first child's width, then gives each visible child a bottom line, plus a right edge line
 * unless the child ends a row.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Customize gridview child item decoration <br/>
 */

public class CustomExpressionItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The first child is the width sample for every cell; with no children attached, nothing
        // is drawn.
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }
        // For example, a 400px parent with 100px children gives 4 columns.
        int columnCount = parent.getWidth() / child.getWidth();
        int childCount = parent.getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(parent.getContext().getResources().getColor(2131100040));

        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);

            // With 4 columns and 10 children, indices 3 and 7 end rows and get only a bottom line.
            // Indices 8 and 9 satisfy 9 and 10 > 10 - 2, so they fall in the partial last row.
            if ((i + 1) % columnCount == 0) {
                c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            } else if ((i + 1) > (childCount - childCount % columnCount)) {
                c.drawLine(
                        child.getRight(), child.getTop(),
                        child.getRight(), child.getBottom(), paint);
                c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            } else {
                c.drawLine(
                        child.getRight(), child.getTop(),
                        child.getRight(), child.getBottom(), paint);
                c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }


        // The parent's drawing runs after the lines.
        super.onDraw(c, parent, state);
    }
}
