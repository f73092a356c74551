/*
 * A PreviewGridView subclass that draws grid lines over its children after they are drawn; the
 * other overrides only call super. The column count comes from the view's width divided by the
 * first child's width. Each child gets a bottom line, plus a right line unless it ends a row, and
 * a partial last row gets extra right lines for its empty slots.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.PreviewGridView;

public class LineGridView extends PreviewGridView {
    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void enableScroll(boolean canScroll) {
        super.enableScroll(canScroll);
    }

    @Override
    public void enablePreview(boolean openPreview) {
        super.enablePreview(openPreview);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View cellRender = getChildAt(0);
        // With no child, or a first child of zero width, nothing is drawn, which also avoids
        // dividing by zero.
        if (cellRender == null || cellRender.getWidth() == 0) {
            return;
        }
        // Integer division: a width of 1000 with 250-wide cells gives 4 columns.
        int column = getWidth() / cellRender.getWidth();
        if (column <= 0) {
            return;
        }
        int childCount = getChildCount();
        // A new stroke Paint is made on every draw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(2131100040));
        for (int i = 0; i < childCount ; i++) {
            View cell = getChildAt(i);
            // (i + 1) % column == 0 marks the last cell of a row; with 4 columns, that is i = 3, 7
            // and so on.
            if ((i + 1) % column == 0) {
                //draw bottom line
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(),
                        cell.getBottom(), paint);
            } else {
                //draw right vertical line & bottom horizontal line
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(),
                        cell.getBottom(), paint);
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(),
                        cell.getBottom(), paint);
            }
        }
        // With 10 children and 4 columns, 10 % 4 = 2, so j runs 0 to 1, drawing lines at the last
        // cell's right edge and one cell width beyond it.
        if (childCount % column != 0) {
            for (int j = 0; j < (column - childCount % column); j++) {
                View cell = getChildAt(childCount - 1);
                //draw right vertical lines for the empty cells of the last row
                canvas.drawLine(cell.getRight() + cell.getWidth() * j, cell.getTop(),
                        cell.getRight() + cell.getWidth() * j, cell.getBottom(),
                        paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
