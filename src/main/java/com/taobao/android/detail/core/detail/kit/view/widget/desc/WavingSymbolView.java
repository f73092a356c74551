/*
 * Draws a fixed 16dp square with a half-transparent black fill and three white vertical bars. Each
 * bar is centered vertically with the height given in BAR_HEIGHTS. The view ignores its parent's
 * size limits and always measures to that square.
 */
package com.taobao.android.detail.core.detail.kit.view.widget.desc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A small flag over a thumbnail: three white bars of different heights on a half-dark square.
 */
public class WavingSymbolView extends View {

    /**
     * Bar heights as fractions of the square's side, left to right.
     */
    private static final float[] BAR_HEIGHTS = {0.4f, 0.8f, 0.6f};

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public WavingSymbolView(Context context) {
        super(context);
        size = (int) (16 * context.getResources().getDisplayMetrics().density);
        // ARGB with alpha 0x80, so the black is about half transparent.
        background.setColor(0x80000000);
        bar.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, size, size, background);
        // The side is split into seven columns; bars take columns 1, 3 and 5, and gaps take
        // columns 0, 2, 4 and 6.
        float barWidth = size / 7f;
        for (int i = 0; i < BAR_HEIGHTS.length; i++) {
            float left = barWidth * (1 + 2 * i);
            // The bar is centered vertically; with size 48 and height 0.8, top is 4.8 and bottom
            // is 43.2.
            float top = size * (1 - BAR_HEIGHTS[i]) / 2;
            canvas.drawRect(left, top, left + barWidth, size - top, bar);
        }
    }
}
