/*
 * Converts between density-independent pixels and screen pixels, using either the system display
 * density read once when the class loads or the density of a given context's resources.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil2 {

    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(final int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
        // at density 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8.
        return (int) (dp * DENSITY + 0.5f);
    }

    public static int dpToPx(final float f) {
        return (int) (f * DENSITY + 0.5f);
    }

    public static int pxToDp(float px) {
        return (int) (px / DENSITY + 0.5f);
    }

    public static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(final Context context, final float dp) {
        final float scale = getDensity(context);
        return (int) (dp * scale + 0.5);
    }

}
