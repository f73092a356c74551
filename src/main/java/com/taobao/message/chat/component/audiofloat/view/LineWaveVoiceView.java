/*
 * levels holds 24 fractions between 0 and 1, one per bar. updateVolumRate shifts them left and
 * appends the newest value, and onDraw draws each one as a vertical line centred on the view's
 * middle.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording wave: a row of bars, the newest volume on the right, older ones moving left.
 */
public class LineWaveVoiceView extends View {
    private static final int BARS = 24;
    private static final int MAX_AMPLITUDE = 100;
    private final float[] levels = new float[BARS];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2F7CF6"));
    }

    /** Adds the latest volume (0 to 100). */
    public void updateVolumRate(int amplitude) {
        // Shifting left drops the oldest value at index 0.
        System.arraycopy(levels, 1, levels, 0, BARS - 1);
        // Clamps the volume and scales it: 50 becomes 0.5, 150 becomes 1.0 and -5 becomes 0.
        levels[BARS - 1] = Math.max(0, Math.min(amplitude, MAX_AMPLITUDE)) / (float) MAX_AMPLITUDE;
        invalidate();
    }

    /** Clears the bars. */
    public void reset() {
        java.util.Arrays.fill(levels, 0);
        invalidate();
    }

    /** Starts a new recording's wave. */
    public void restart() {
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar gets an equal slot across the width and is drawn half as wide as that slot.
        float step = getWidth() / (float) BARS;
        float mid = getHeight() / 2f;
        paint.setStrokeWidth(step / 2);
        for (int i = 0; i < BARS; i++) {
            // A minimum half-height of 1 px keeps silent bars visible as 2 px marks.
            float half = Math.max(1, levels[i] * mid);
            float x = i * step + step / 2;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
