/*
 * Draws a single line of text into a new ARGB_8888 bitmap sized to fit it, reusing one TextPaint
 * and one Canvas across calls, so calls must not overlap.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.taobao.taopai.stage.BuiltinTypefaces;

/**
 * Render text content to {@link Bitmap}
 */
public class TextBitmapRenderer {
    private final TextPaint paint;
    private final Canvas canvas;

    public TextBitmapRenderer() {
        this.canvas = new Canvas();
        this.paint = new TextPaint();
    }

    /**
     * @return a ARGB_8888 bitmap
     */
    public Bitmap renderText(String text, float size, int color, int style) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTypeface(BuiltinTypefaces.getTypeface(style));
        paint.setTextSize(size);
        paint.setStyle(Paint.Style.FILL);

        final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

        // Width is rounded up and kept at least 1, so an empty string still yields a 1-pixel-wide
        // bitmap.
        final float textWidth = Math.max(1f, (float)Math.ceil(paint.measureText(text)));
        final int textHeight = metrics.bottom - metrics.top;

        final Bitmap bitmap = Bitmap.createBitmap(
            (int)textWidth,
            (int)textHeight,
            Bitmap.Config.ARGB_8888
        );
        canvas.setBitmap(bitmap);
        // top is negative, so a top of -20 and a bottom of 5 give a 25-pixel bitmap with its
        // baseline at y = 20.
        canvas.drawText(text, 0, -metrics.top, paint);
        return bitmap;
    }
}
