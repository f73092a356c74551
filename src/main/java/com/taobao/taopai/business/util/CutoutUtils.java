/*
 * Reads the top safe inset of a display cutout as whether the screen has a notch and how many
 * pixels it takes. The WindowInsets overloads first extract the cutout and then reuse the
 * DisplayCutout ones, so both paths share one rule. Without a cutout, the answer is false and 0.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Whether the display has a cutout at the top and how tall it is, in pixels.
 */
public class CutoutUtils {

    /**
     * A cutout with a safe top inset of 80 gives true here and 80 from getCutoutHeight; a cutout
     * only at the sides or bottom counts as none.
     */
    public static boolean hasCutout(Context context, DisplayCutout cutout) {
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }

    public static int getCutoutHeight(Context context, DisplayCutout cutout) {
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static boolean hasCutout(Context context, WindowInsets insets) {
        return hasCutout(context, cutoutOf(insets));
    }

    public static int getCutoutHeight(Context context, WindowInsets insets) {
        return getCutoutHeight(context, cutoutOf(insets));
    }

    private static DisplayCutout cutoutOf(WindowInsets insets) {
        // getDisplayCutout exists only from Android 9 (API 28), so earlier versions are treated as
        // having no cutout rather than calling it.
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        return insets.getDisplayCutout();
    }
}
