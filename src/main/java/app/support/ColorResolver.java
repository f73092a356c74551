package app.support;

import android.graphics.Color;

/**
 * Reads a colour the cart data gives (#RRGGBB, #AARRGGBB or a colour name), with a fallback for one
 * that can't be read.
 */
public class ColorResolver {

    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
