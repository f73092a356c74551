/*
 * TextView subclass that sets line spacing from the measured height of its current text instead of
 * the font's full line height.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class NoPaddingTextView extends TextView {

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The multiplier is the bounds height of the current text times multiply, divided by the font
     * spacing. A bounds box 30px tall, multiply 1 and spacing 40 give 0.75. Because it measures
     * getText(), it must run after the text is set.
     */
    public void setLineSpacingNoPadding(float add, float multiply) {
        int scaledSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getTextSize(), getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setTextSize(scaledSize);
        Rect bounds = new Rect();
        paint.getTextBounds(getText().toString(), 0, getText().length(), bounds);

        float f = paint.getFontSpacing();
        setLineSpacing(add, Math.abs(bounds.top - bounds.bottom) * multiply / f);
    }
}
