package app.support;

import android.support.annotation.ColorInt;

/**
 * A color literal, or a named color variable.
 */
public class ColorVariable extends Variable<Integer> {

    private ColorVariable(String name, Integer value) {
        super(name, value);
    }

    public static ColorVariable of(@ColorInt int color) {
        return new ColorVariable(null, color);
    }

    public static ColorVariable of(String name) {
        return new ColorVariable(name, null);
    }

    /**
     * The literal color; 0 for a variable not yet filled in.
     */
    @ColorInt
    public int getColor() {
        Integer value = getValue();
        return null != value ? value : 0;
    }
}
