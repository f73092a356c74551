/*
 * Builds one round swatch per entry of COLORS, laid out in that order, so child i always stands
 * for COLORS[i]. No swatch is checked at first; a tap repaints every swatch, giving the tapped one
 * a thick orange ring and the rest a thin grey one, then passes its colour to the listener.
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
 * A row of pen colours; a tap checks one and tells the listener its colour.
 */
public class ColorSelectorView extends LinearLayout {

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.parseColor("#FF9800"),
            Color.YELLOW, Color.GREEN, Color.BLUE, Color.parseColor("#9C27B0")};

    public interface OnColorCheckedListener {
        void onColorChecked(int color);
    }

    private OnColorCheckedListener listener;

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Example: at density 2, each swatch is 56 pixels wide with 14-pixel margins on each side.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 4;
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> check(v, color));
            addView(swatch);
            paint(swatch, color, false);
        }
    }

    private static void paint(View swatch, int color, boolean checked) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(checked ? 6 : 2, checked ? Color.parseColor("#FF5000") : Color.GRAY);
        swatch.setBackground(circle);
    }

    private void check(View checked, int color) {
        for (int i = 0; i < getChildCount(); i++) {
            // Repainting every child clears the previous check without tracking which one it was;
            // it relies on the children and COLORS sharing order.
            paint(getChildAt(i), COLORS[i], getChildAt(i) == checked);
        }
        if (listener != null) {
            listener.onColorChecked(color);
        }
    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {
        this.listener = listener;
    }
}
