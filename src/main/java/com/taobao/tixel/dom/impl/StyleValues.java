/*
 * Static helpers that convert between style text and Android paint values: the color of a fill,
 * hex formatting, and parsing of font weight and alignment.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Paint;
import android.support.annotation.ColorInt;

import java.util.Locale;

import app.support.Fill;
import app.support.SolidColor;

public class StyleValues {
    /**
     * Fills that are not solid, null included, give 0.
     */
    @ColorInt
    public static int colorOf(Fill color) {
        return colorOf(color, 0);
    }

    @ColorInt
    public static int colorOf(Fill color, @ColorInt int defaultColor) {
        if (color instanceof SolidColor) {
            return ((SolidColor)color).getColor();
        } else {
            return defaultColor;
        }
    }

    /**
     * Always eight hex digits with alpha first; for example -1 gives "#ffffffff".
     */
    public static String colorToHex(@ColorInt int color) {
        return String.format(Locale.ROOT, "#%08x", color);
    }

    public static int parseFontWeight(String value) {
        switch (value) {
        case "normal":
            return 400;
        case "bold":
            return 700;
        default:
            return Integer.parseInt(value);
        }
    }

    /**
     * Throws IllegalArgumentException for a name that is not an Align constant.
     */
    public static Paint.Align parseAlign(String value) {
        return Paint.Align.valueOf(value.toUpperCase(Locale.ROOT));
    }
}
