/*
 * Builds three round dots in piece order, their size growing by 6 dp a step from 14 dp. Dot 0
 * starts checked. A tap repaints so only the tapped dot is orange and then tells the listener,
 * even when that dot was already checked.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three brush sizes of the mosaic pen, small to large; a tap checks one and tells the listener its
 * piece (0, 1 or 2).
 */
public class MosaicSizeView extends LinearLayout {

    public interface MosaicSizeCheckListener {
        void onSizeChecked(int piece);
    }

    private MosaicSizeCheckListener listener;

    public MosaicSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            final int piece = i;
            // Sizes are 14, 20 and 26 dp; at density 3 that is 42, 60 and 78 pixels.
            int size = (int) ((14 + 6 * i) * density);
            View dot = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = (int) (12 * density);
            dot.setLayoutParams(params);
            dot.setOnClickListener(v -> check(piece));
            addView(dot);
        }
        // Colours the dots before any listener can be set, so this starting choice is never
        // reported.
        paint(0);
    }

    private void paint(int checked) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The checked dot turns orange, all others white.
            circle.setColor(i == checked ? Color.parseColor("#FF5000") : Color.WHITE);
            getChildAt(i).setBackground(circle);
        }
    }

    private void check(int piece) {
        paint(piece);
        if (listener != null) {
            listener.onSizeChecked(piece);
        }
    }

    public void setOnCheckChangedListener(MosaicSizeCheckListener listener) {
        this.listener = listener;
    }
}
