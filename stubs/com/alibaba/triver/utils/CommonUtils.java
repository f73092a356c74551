// Stand-in for the Triver engine's common helpers: sizes in pixels of the device's display.
package com.alibaba.triver.utils;

import android.content.res.Resources;

public class CommonUtils {

    /** What a follow from this page tells the server of where it came from: the page's activity. */
    public static java.util.Map<String, String> getFollowParams(android.app.Activity activity,
                                                               com.alibaba.triver.kit.api.PageContext2 page) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        if (activity != null) {
            params.put("source", activity.getClass().getSimpleName());
        }
        return params;
    }

    public static int dip2px(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the menu's authorisation settings are switched off; no host config switches them off here. */
    public static boolean isAuthorizeSettingDisabled() {
        return false;
    }

    /** The mini-apps whose resources are loaded ahead (comma-separated ids); no host config names any here. */
    public static String getPreloadAppIds() {
        return "";
    }

    /** The least time between two resource preloads (s); no host config gives one here. */
    public static long getResourcePreloadIntervalSeconds() {
        return 0;
    }

    /** Whether loading the mini-app framework ahead is switched off; no host config switches it off here. */
    public static boolean isAppxLoadDisabled() {
        return false;
    }

    /** Whether loading mini-app resources ahead is switched off; no host config switches it off here. */
    public static boolean isResourcePreloadDisabled() {
        return false;
    }

    /** The time now (ms), as the app info clean-up takes it. */
    public static long m() {
        return System.currentTimeMillis();
    }
}
