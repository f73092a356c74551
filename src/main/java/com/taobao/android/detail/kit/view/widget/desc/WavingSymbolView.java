package com.taobao.android.detail.kit.view.widget.desc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The small mark on a banner item's thumbnail that tells it can be tapped: three white bars of
 * stepped heights, 12dp square.
 */
public class WavingSymbolView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public WavingSymbolView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
        size = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bar = size / 5f;
        for (int i = 0; i < 3; i++) {
            float left = bar * 2 * i;
            canvas.drawRect(left, size * (2 - i) / 3f, left + bar, size, paint);
        }
    }
}
