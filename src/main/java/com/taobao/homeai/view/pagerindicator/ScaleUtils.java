/*
 * Converts design sizes to pixels with a factor computed once from the screen width.
 */
package com.taobao.homeai.view.pagerindicator;

import android.content.Context;

public class ScaleUtils {

    private static boolean scaleInitialized;
    private static float designScale = 1.0f;

    public static void initScale(Context context, float designWidth) {
        // The first call fixes the scale, and later calls with another designWidth leave it
        // unchanged.
        if (!scaleInitialized) {
            designScale = context.getResources().getDisplayMetrics().widthPixels / designWidth;
            scaleInitialized = true;
        }
    }

    public static int scale(Context context, int size) {
        initScale(context, 750f);
        // For example, a 1080 px wide screen gives 1080 / 750 = 1.44, so a size of 100 becomes
        // 144.
        return Math.round(size * designScale);
    }
}
