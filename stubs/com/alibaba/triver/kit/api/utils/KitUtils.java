// Stand-in for the Triver kit's helpers: colours of the page config and whether a mini-app runs as a debug build.
package com.alibaba.triver.kit.api.utils;

import com.alibaba.triver.kit.api.model.AppInfo2;

public class KitUtils {
    /** The colour, or black when the text is no colour. */
    public static int parseColor(String color) {
        return DisplayUtils2.parseColor(color);
    }

    /** Whether the mini-app is a debug build: its type says "debug". */
    public static boolean isDebug(AppInfo2 appInfo) {
        return appInfo != null && "debug".equals(appInfo.appType);
    }
}
