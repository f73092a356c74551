package com.taobao.android.detail.kit.view.widget.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * An image of a set height whose width follows the picture's proportions, kept between a least and a most
 * width (a banner or tag icon of unknown shape). Without a picture it takes the least width.
 */
public class WidthVariableImageView extends AliImageView {

    private int minWidth;
    private int maxWidth = Integer.MAX_VALUE;
    private int fixedHeight;

    public WidthVariableImageView(Context context) {
        super(context);
    }

    public WidthVariableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthRange(int min, int max) {
        minWidth = min;
        maxWidth = max;
        requestLayout();
    }

    /** The shown height; 0 leaves the height to the layout. */
    public void setHeight(int height) {
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = minWidth;
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            width = (int) ((long) fixedHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
        }
        width = Math.max(minWidth, Math.min(maxWidth, width));
        setMeasuredDimension(width, fixedHeight);
    }
}
