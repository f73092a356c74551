/*
 * A solid colour paint that returns the packed colour int it was built with, unchanged, from
 * getColor.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import android.support.annotation.ColorInt;

import app.support.SolidColor;

public class DefaultSolidColor implements SolidColor {

    @ColorInt
    private final int color;

    public DefaultSolidColor(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
