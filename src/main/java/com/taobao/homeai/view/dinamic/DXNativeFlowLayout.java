/*
 * Lays out children without measuring them itself: each child view must carry a DXWidgetNode under
 * DXWidgetNode.TAG_WIDGET_NODE, and that node's left, top and measured size must already be set
 * before layout runs. The bounds this ViewGroup is given are not used. All three constructors
 * chain to the three-argument one.
 */
package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXNativeFlowLayout extends ViewGroup {
    public DXNativeFlowLayout(Context context) {
        this(context, null);
    }

    public DXNativeFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXNativeFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed where its widget node has already measured and positioned it.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            DXWidgetNode widgetNode = (DXWidgetNode) view.getTag(DXWidgetNode.TAG_WIDGET_NODE);
            // The right and bottom edges are the node's left and top plus its measured size. For
            // example, left 10 with measured width 100 gives right 110. A child without the tag
            // gets a null node here.
            view.layout(widgetNode.getLeft(), widgetNode.getTop(), widgetNode.getLeft() + widgetNode.getMeasuredWidth(), widgetNode.getTop() + widgetNode.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params built from their own attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
