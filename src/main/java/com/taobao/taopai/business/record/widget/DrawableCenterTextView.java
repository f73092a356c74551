/*
 * Draws the single line of text shifted right so that the left drawable, its padding and the text
 * sit centred together. Without a left drawable it draws as a plain TextView.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that centres its left drawable and its text together (the play indicator's tags).
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getBounds().width() + getCompoundDrawablePadding();
            canvas.save();
            // The shift is half the spare width. For example, a 200 px view with 120 px of content
            // shifts by 40 px; content wider than the view shifts by 0, never by a negative
            // amount.
            canvas.translate(Math.max(0, (getWidth() - contentWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
