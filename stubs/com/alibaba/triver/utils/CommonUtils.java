// Stand-in for the Triver engine's common helpers: sizes in pixels of the device's display.
package com.alibaba.triver.utils;

import android.content.res.Resources;

public class CommonUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
