/*
 * Fills the largest circle that fits the view, centred, with the colour last given to setColor;
 * setting it also triggers a redraw.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round swatch of one colour (the colour choices of the text-label dialog).
 */
public class TPRoundClipView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public TPRoundClipView(Context context) {
        this(context, null);
    }

    public TPRoundClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept in a field as well as in the paint, so getColor returns the value exactly as given.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, so the circle is never stretched into an oval. E.g.
        // a 40x30 view gets a 15 px circle at (20, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
