// Stand-in for the DinamicX card rendering engine: the page indicator, a row of round dots of
// which one is drawn in the selected colour.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class DXNativePageIndicator extends LinearLayout {
    private int diameter = 10;
    private int margin = 10;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x80FFFFFF;
    private int selected;

    public DXNativePageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setItemRoundDiameter(int diameter) {
        this.diameter = diameter;
    }

    public void setItemMargin(int margin) {
        this.margin = margin;
    }

    public void setSelectedDrawable(int color) {
        selectedColor = color;
    }

    public void setUnselectedDrawable(int color) {
        unselectedColor = color;
    }

    /** Replaces the dots with count new ones, the one at selected index drawn selected. */
    public void addChildViews(int count, int selectedIndex) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(diameter, diameter);
            if (i > 0) {
                lp.leftMargin = margin;
            }
            addView(dot, lp);
        }
        setSelectedView(selectedIndex);
    }

    public void setSelectedView(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? selectedColor : unselectedColor);
            getChildAt(i).setBackground(shape);
        }
    }
}
