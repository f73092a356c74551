package app.support;

import android.view.View;

/**
 * Styles a view with a style key of a theme (colours, text size), as ExposureTracker does for the
 * holders.
 */
public class ThemeStyler {

    private static final ThemeStyler INSTANCE = new ThemeStyler();

    public static ThemeStyler getInstance() {
        return INSTANCE;
    }

    public void applyStyle(View view, String styleKey, String theme) {
        ExposureTracker.applyStyle(view, theme, styleKey);
    }
}
