// Stand-in for the mini-app engine's (Ariver) dimension helper: the screen density.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

public class DimensionUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
