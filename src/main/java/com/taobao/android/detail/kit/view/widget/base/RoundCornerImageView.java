/*
 * Stores a radius and a border padding, and onDraw clips the canvas to a rounded rectangle inset
 * by that padding before the image draws.
 */
package com.taobao.android.detail.kit.view.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

/** An image clipped to rounded corners of a radius, inset by a border padding. */
public class RoundCornerImageView extends AliImageView {

    private int radius;
    private int borderPadding;
    private final Path clip = new Path();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBorderPadding(int padding) {
        this.borderPadding = padding;
        // The padding is also set as view padding, so the picture sits inside the same inset that
        // the clip uses.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less draws the image unclipped.
        if (radius > 0) {
            clip.reset();
            // Example: a 100x100 view with padding 4 and radius 8 gives a clip from 4 to 96 on
            // each axis with 8px corners.
            clip.addRoundRect(new RectF(borderPadding, borderPadding, getWidth() - borderPadding,
                    getHeight() - borderPadding), radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
