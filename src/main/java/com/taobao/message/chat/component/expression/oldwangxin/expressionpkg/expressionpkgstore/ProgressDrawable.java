/*
 * Draws a rounded bar in two passes: the full track first, then the progress part over it from the
 * left edge. setPercent and setScaleY store their value and invalidate, so the drawable is drawn
 * again. Alpha and colour filter are applied to both paints alike.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A download button's background while it downloads: a bar in the track colour, filled from the left in the
 * progress colour by the percent done. The bar is the given share (scaleY) of the button's height, centred.
 */
public class ProgressDrawable extends Drawable {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Share of the bounds' height the bar takes; 1 fills the height.
     */
    private float scaleY = 1f;
    private int percent;

    public ProgressDrawable(int trackColor, int progressColor, int strokeWidth) {
        trackPaint.setColor(trackColor);
        progressPaint.setColor(progressColor);
        trackPaint.setStrokeWidth(strokeWidth);
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        invalidateSelf();
    }

    public void setPercent(int percent) {
        // Clamped to 0..100; e.g. 130 draws as 100 and -5 as 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Corner radius is half the bar height, which gives round ends; e.g. bounds 0..100 px high
        // with scaleY 0.4 give a 40 px bar from y 30 to 70 with radius 20.
        float height = bounds.height() * scaleY;
        float top = bounds.exactCenterY() - height / 2;
        rect.set(bounds.left, top, bounds.right, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, trackPaint);
        // Reuses rect with only the right edge moved; e.g. width 200 at 25 percent ends 50 px
        // right of the left edge.
        rect.right = bounds.left + bounds.width() * percent / 100f;
        canvas.drawRoundRect(rect, height / 2, height / 2, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the round ends and the alpha leave pixels only partly covered.
        return PixelFormat.TRANSLUCENT;
    }
}
