/*
 * onMeasure and onLayout walk the children with the same break rule, so the lines they find match.
 * A child starts a new line only when the current line already holds a child and adding the
 * spacing and the child's width would go past the width inside the padding. Both skip GONE
 * children. The setters store a value and request a layout, and per-child offsets stay in a map
 * until the child is removed.
 */
package com.taobao.android.detail.kit.view.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits: items are
 * spaced by the item spacing, lines by the line spacing, and each child sits at the top, centre or bottom
 * of its line (the line gravity). A child may be shifted by an offset of its own; in simplified mode only
 * the first lines are shown.
 */
public class AutoWrapLineLayout extends ViewGroup {

    private int itemSpacing;
    private int lineSpacing;
    private int lineGravity = Gravity.TOP;
    private boolean simplified;
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Keyed by child view, and each value is {dx, dy} in px.
     */
    private final Map<View, int[]> offsets = new HashMap<>();

    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemSpacing(int spacing) {
        itemSpacing = spacing;
        requestLayout();
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
        requestLayout();
    }

    /** Gravity.TOP, CENTER_VERTICAL or BOTTOM: where a child sits in its line. */
    public void setLineGravity(int gravity) {
        lineGravity = gravity;
        requestLayout();
    }

    /** In simplified mode only the first maxLines lines are shown. */
    public void setSimplifiedMode(boolean simplified, int maxLines) {
        this.simplified = simplified;
        this.maxLines = maxLines;
        requestLayout();
    }

    /** Shifts the child by dx, dy from where its line puts it. */
    public void adjustView(View child, int dx, int dy) {
        offsets.put(child, new int[]{dx, dy});
        requestLayout();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Drops the removed child's offset so it does not linger in the map.
        offsets.remove(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no limit, so the children stay on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + itemSpacing + w > available) {
                lines++;
                height += lineHeight + lineSpacing;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            // In simplified mode, once maxLines lines are full, the remaining children are not
            // measured.
            if (simplified && lines >= maxLines) {
                break;
            }
            lineWidth += (lineWidth > 0 ? itemSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        if (lineWidth > 0 && !(simplified && lines >= maxLines)) {
            height += lineHeight;
            widest = Math.max(widest, lineWidth);
        } else if (height > 0) {
            height -= lineSpacing;
        }
        // An exact width is kept as given. Otherwise the width is the widest line plus padding,
        // capped by an at-most size.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        setMeasuredDimension(measuredWidth, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int top = getPaddingTop();
        int lines = 0;
        int start = 0;
        while (start < count) {
            // Gathers one line: its last child and its height.
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            // GONE children fall in the range from start to end but add no width or height.
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + itemSpacing + w > available) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? itemSpacing : 0) + w;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            // Lines past maxLines in simplified mode are still walked, but their children get an
            // empty box at 0,0, so nothing is drawn for them.
            boolean shown = !(simplified && lines >= maxLines);
            int left = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (!shown) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int y = top;
                if (lineGravity == Gravity.BOTTOM) {
                    y = top + lineHeight - h;
                } else if (lineGravity == Gravity.CENTER_VERTICAL || lineGravity == Gravity.CENTER) {
                    y = top + (lineHeight - h) / 2;
                }
                int[] offset = offsets.get(child);
                int dx = offset == null ? 0 : offset[0];
                int dy = offset == null ? 0 : offset[1];
                // The offset moves only this child. Left advances by the measured width, so the
                // neighbouring children keep their places.
                child.layout(left + dx, y + dy, left + dx + w, y + dy + h);
                left += w + itemSpacing;
            }
            top += lineHeight + lineSpacing;
            lines++;
            start = end;
        }
    }
}
