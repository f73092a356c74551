// Stand-in for the Ultron view framework's popup settings (com.alibaba.android.ultron.vfw.popupwindow.b.b): the mask
// and window colours (a colour with alpha reads negative), the window's share of the page's height, the close
// button's drawable and the window's corner radii.
package com.alibaba.android.ultron.vfw.popupwindow.b;

import android.graphics.drawable.Drawable;

public class b_2 {

    private int bgColor;
    private int windowColor;
    private float windowHeight;
    private Drawable closeDrawable;
    private float topCornersRadius;
    private float bottomCornersRadius;

    public int getBgColor() {
        return bgColor;
    }

    public int getWindowColor() {
        return windowColor;
    }

    public float getWindowHeight() {
        return windowHeight;
    }

    public Drawable getCloseDrawable() {
        return closeDrawable;
    }

    public float getTopCornersRadius() {
        return topCornersRadius;
    }

    public float getBottomCornersRadius() {
        return bottomCornersRadius;
    }
}
