// Stand-in for the message UI kit's badge span: the spanned text drawn on a rounded rectangle, in its own colour and size.
package com.taobao.message.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundRectBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private float cornerRadius;
    private float textSize;
    private int paddingLeft;

    public RoundRectBackgroundSpan(Context context) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    private Paint textPaint(Paint paint) {
        Paint text = new Paint(paint);
        if (textSize > 0) {
            text.setTextSize(textSize);
        }
        return text;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (textPaint(paint).measureText(text, start, end) + paddingLeft * 2 + cornerRadius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint text2 = textPaint(paint);
        float width = text2.measureText(text, start, end) + paddingLeft * 2 + cornerRadius;
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), cornerRadius, cornerRadius, background);
        text2.setColor(textColor);
        canvas.drawText(text, start, end, x + paddingLeft + cornerRadius / 2, y, text2);
    }
}
