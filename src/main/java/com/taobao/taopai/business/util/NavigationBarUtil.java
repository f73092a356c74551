package com.taobao.taopai.business.util;

import android.app.Activity;
import android.os.Build;

/**
 * Sets the system navigation bar colour (Android 5.0+). Written from MusicSelectView's call.
 */
public class NavigationBarUtil {

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
