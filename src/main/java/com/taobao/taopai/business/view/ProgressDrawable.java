/*
 * Reads colour and stroke width from the style once and gives them to both paints. Each draw fits
 * a square ring inside the bounds, then paints the dim track and the arc for the clamped progress.
 * setAlpha and setColorFilter reach both paints, keeping the track at about a quarter of the arc's
 * alpha.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.StyleRes;

/**
 * A progress ring: a faint full circle with an arc over it from the top, clockwise, for the
 * progress from 0 to 1. Its colour and stroke width come from the given style (android:color,
 * android:strokeWidth).
 */
public class ProgressDrawable extends Drawable {

    /**
     * The TypedArray indexes follow this order: 0 is the colour, 1 the stroke width.
     */
    private static final int[] ATTRS = {android.R.attr.color, android.R.attr.strokeWidth};

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public ProgressDrawable(Context context, @StyleRes int style) {
        TypedArray a = context.obtainStyledAttributes(style, ATTRS);
        // Missing attributes fall back to opaque white and 4 dp, e.g. 12 px on a density-3 screen.
        int color = a.getColor(0, 0xFFFFFFFF);
        float strokeWidth = a.getDimension(1, 4 * context.getResources().getDisplayMetrics().density);
        a.recycle();

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(color);
        // Copies the stroke style, width and colour before lowering the alpha, so the track is the
        // arc's colour at 0x40 of 255.
        trackPaint.set(arcPaint);
        trackPaint.setAlpha(0x40);
    }

    public void setProgress(float progress) {
        // Values outside 0..1 are clamped: 1.5 draws a full circle and -0.2 draws no arc.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each side is inset by half the stroke, so the stroke, centred on the oval's edge, stays
        // inside the bounds. E.g. 100x60 bounds with a 4 px stroke give a 56 px circle centred in
        // them.
        float inset = arcPaint.getStrokeWidth() / 2;
        oval.set(getBounds());
        float size = Math.min(oval.width(), oval.height());
        oval.set(oval.centerX() - size / 2 + inset, oval.centerY() - size / 2 + inset,
                oval.centerX() + size / 2 - inset, oval.centerY() + size / 2 - inset);
        canvas.drawOval(oval, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise by progress times 360; 0.25 ends at
        // three o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
        // Scales the track's 0x40 by the new alpha, e.g. alpha 128 gives 32.
        trackPaint.setAlpha(0x40 * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        trackPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
