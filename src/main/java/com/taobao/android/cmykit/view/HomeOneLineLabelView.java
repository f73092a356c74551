/*
 * Lays its children out in one horizontal row and, when they are too wide together, narrows the
 * first child so that it is the one cut off. onMeasure first runs the normal LinearLayout pass,
 * then re-measures each visible child to add up the widths. If the row overflows, it writes a
 * fixed width into the first child's layout params and posts a requestLayout so that a later pass
 * uses it.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 只显示一行标签和文字内容
 */
public class HomeOneLineLabelView extends LinearLayout {

    public HomeOneLineLabelView(Context context) {
        this(context, null);
    }

    public HomeOneLineLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeOneLineLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * After a normal measure, the visible children's widths are summed, including margins. If the
     * sum exceeds this view's content width, the first child is shrunk so it gets cut off while the others
     * keep their full width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // Indexed like the children; GONE children keep 0 here and add nothing to total.
        int[] widthArray = new int[count];
        int total = 0;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int width = 0;
                // Margins are counted only for children with LinearLayout params, e.g. a 120px
                // child with 8px margins on each side adds 136; other children add just their
                // measured width.
                if (lp instanceof LinearLayout.LayoutParams) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams) lp;
                    width = params.leftMargin + params.rightMargin;
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
                width += child.getMeasuredWidth();
                widthArray[i] = width;

                total += width;
            }
        }
        //超出父容器的宽度，使标题截断
        if (total > getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) {
            // E.g. a content width of 300 with children of 200 and 150 gives a total of 350, so
            // the first child gets 300 - (350 - 200) = 150 and the second keeps its 150.
            View child = getChildAt(0);
            // The cast requires the first child to carry LinearLayout params.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (total - widthArray[0]);
            child.setLayoutParams(lp);
            // The new width exists only in the layout params, so another measure pass is needed;
            // posting queues that request to run after the current pass.
            post(new Runnable() {
                @Override
                public void run() {
                    HomeOneLineLabelView.this.requestLayout();
                }
            });
        }
    }
}
