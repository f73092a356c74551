// Stand-in for the platform DensityUtil: dp to pixels for a context.
package com.taobao.tao.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
