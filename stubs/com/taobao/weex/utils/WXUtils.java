// Stand-in for the Weex rendering engine: device helpers.
package com.taobao.weex.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class WXUtils {

    public static boolean isTabletDevice() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
