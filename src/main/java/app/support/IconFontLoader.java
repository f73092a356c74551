/*
 * Loads the icon font from the app's assets once and caches it for every caller; if loading fails
 * the cache stays null and a later call retries.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;

public class IconFontLoader {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null && context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "uik_iconfont.ttf");
            } catch (Exception ignored) {
            }
        }
        return typeface;
    }

}
