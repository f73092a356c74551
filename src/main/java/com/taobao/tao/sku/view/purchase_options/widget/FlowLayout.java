/*
 * Lays children out left to right and starts a new row when the next child would pass the
 * available width. onMeasure measures every child; compute then works out each child's rectangle,
 * stores it as the child's tag and returns the total size. onLayout only places each child at its
 * stored rectangle. Measuring must therefore happen before layout, and this layout takes over the
 * tag of every child.
 */
package com.taobao.tao.sku.view.purchase_options.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends FrameLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because compute reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Right padding is taken off the available width, and left padding is where each row
        // starts.
        Map<String, Integer> result = compute(widthSpecSize - getPaddingRight());
        // Only an EXACTLY spec is obeyed; AT_MOST and UNSPECIFIED both take the computed size,
        // even one larger than the AT_MOST limit.
        int widthSize = widthSpecMode != MeasureSpec.EXACTLY ? result.get("allChildWidth") : widthSpecSize;
        int heightSize = heightSpecMode != MeasureSpec.EXACTLY ? result.get("allChildHeight") : heightSpecSize;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The stored Rect already has margins taken out, so it is used as is.
            Rect rect = (Rect) getChildAt(i).getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Example with width 300, no padding or margins, and children 100x40, 150x40 and 80x50: the
     * first two share row one and end at 250. The third would reach 330, so it wraps to top 40 and
     * takes 0..80, giving width 300 and height 40 + 50 = 90. With no children, width is the left
     * padding and height is top plus bottom padding.
     */
    private Map<String, Integer> compute(int parentWidth) {
        int nextLeft = getPaddingLeft();
        int nextTop = getPaddingTop();
        int currentLineHeight = 0;
        boolean isOneLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int eachChildWidth = childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int eachChildHeight = childHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

            // A first child wider than the row still wraps, but the row above has height 0, so its
            // top stays put; the layout is still marked as more than one row.
            if (nextLeft + eachChildWidth > parentWidth) {
                nextLeft = getPaddingLeft();
                nextTop += currentLineHeight;
                currentLineHeight = eachChildHeight;
                isOneLine = false;
            }
            currentLineHeight = Math.max(currentLineHeight, eachChildHeight);
            nextLeft += eachChildWidth;

            child.setTag(new Rect(nextLeft - eachChildWidth + marginLayoutParams.leftMargin,
                nextTop + marginLayoutParams.topMargin, nextLeft - marginLayoutParams.rightMargin,
                eachChildHeight + nextTop - marginLayoutParams.bottomMargin));
        }

        Map<String, Integer> result = new HashMap<String, Integer>();
        // A single row reports only the width it used; more rows report the full available width.
        if (isOneLine) {
            result.put("allChildWidth", nextLeft);
        } else {
            result.put("allChildWidth", parentWidth);
        }
        result.put("allChildHeight", nextTop + currentLineHeight + getPaddingBottom());
        return result;
    }
}
