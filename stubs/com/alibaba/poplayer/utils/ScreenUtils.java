// Stand-in for the PopLayer popup SDK: screen sizes, and a layer's configured size (in 750-wide design units) in pixels.
package com.alibaba.poplayer.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float toPixels(double designUnits) {
        return (float) (designUnits * Resources.getSystem().getDisplayMetrics().widthPixels / 750.0);
    }
}
