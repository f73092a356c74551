/*
 * Draws an image span with its drawable centred on the middle of the text's ascent-to-descent
 * range instead of resting on the line. Example: y=50, ascent=-20 and descent=5 give a text middle
 * of 42; drawable bounds 0..24 give a middle of 12, so transY is 30.
 */
package com.taobao.android.cmykit.componentNew;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {


    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre the drawable vertically on the text line
        int transY = (y + fm.descent + y + fm.ascent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2;
        // Saving and restoring keeps the translation from carrying over to text drawn later on the
        // same canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
