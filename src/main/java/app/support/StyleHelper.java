package app.support;

import android.view.View;

/**
 * The cart rows' style kit. This app configures no style kit, so rows keep the look their layouts
 * give and every style lookup finds nothing.
 */
public class StyleHelper {

    public static void apply(View view, String styleName) {
    }

    public static void applyStyle(View view, String styleName) {
        apply(view, styleName);
    }

    public static String getStyle(String styleName, String attribute) {
        return null;
    }
}
