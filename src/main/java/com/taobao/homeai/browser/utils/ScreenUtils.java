/*
 * Gives the display width and height in pixels, read from the context's resources on each call
 * rather than cached.
 */
package com.taobao.homeai.browser.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for the web view's user agent.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
