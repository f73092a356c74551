/*
 * Draws a grey horizontal axis and a short black marker whose position follows a progress value.
 * setMetrics has to be called before drawRuler, because spacing, baseline and range all start at
 * zero. Both strokes are one density unit wide.
 */
package com.taobao.tphome.common.physicsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class RulerRenderer {

    private int range;
    private int tickSpacing;
    private int baseY;
    private float density;
    private Paint axisPaint, tickPaint;

    public RulerRenderer(Context context) {

        density = context.getResources().getDisplayMetrics().density;

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.parseColor("#CCCCCC"));
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStrokeWidth(density);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeWidth(density);

    }

    public void setMetrics(int tickSpacing, int baseY, int range) {
        this.range = range;
        this.tickSpacing = tickSpacing;
        this.baseY = baseY;
    }

    public void drawRuler(Canvas canvas, int progress) {
        // The axis runs from -range to twice range, well past the visible span, and sits one
        // stroke width above baseY.
        canvas.drawLine(-range, baseY - density, range * 2, baseY - density, axisPaint);

        // The marker moves faster than progress; for example, with range 200, tickSpacing 40 and
        // progress 80, it starts at 80 + 80/160*40*0.5 = 90.
        int startX = progress + (int) ((float) progress / (range - tickSpacing) * tickSpacing * 0.5f);

        // The marker is half a tickSpacing long.
        canvas.drawLine(startX, baseY - density, startX + tickSpacing * 0.5f, baseY - density, tickPaint);
    }

}
