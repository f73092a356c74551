package app.support;

import android.support.annotation.ColorInt;

/**
 * A fill of one color.
 */
public interface SolidColor extends Fill {
    @ColorInt
    int getColor();
}
