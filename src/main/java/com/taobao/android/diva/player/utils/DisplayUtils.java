/*
 * Converts density-independent pixels to pixels using the screen density; for example, 8 dp is 16
 * px at density 2.
 */
package com.taobao.android.diva.player.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen units of the player.
 */
public class DisplayUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
