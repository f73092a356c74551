/*
 * Reads screen metrics from the application's Resources, reached through AppContext2, to convert
 * dp to pixels and to report screen width, height, size, density and status bar height. Width and
 * height are picked by the current orientation so they keep their portrait meaning in landscape,
 * while getScreenSize returns the current metrics unchanged; getStatusBarHeight uses the given
 * Activity's resources instead.
 */
package com.taobao.homeai.foundation.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;

/**
 * 调用系统API 提供一些屏幕相关信息
 */
public class DisplayUtils2 {
    public static transient volatile IpChange $ipChange;

    /**
     * dp 转 px
     */
    public static int dpToPx(float dip) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(F)I", new Object[]{new Float(dip)})).intValue();
        }

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28. The cast truncates toward zero, so negative input
        // rounds differently: -1dp at density 2 gives -1.5, which becomes -1.
        return (int) (dip * AppContext2.getApplication().getResources().getDisplayMetrics()
                .density + 0.5f);
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        int screenWidth = 0;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.()I", new Object[0])).intValue();
        }

        // In landscape the metrics' width and height swap, so reading heightPixels there keeps the
        // portrait width, e.g. 1080 on a 1080 by 2340 display in either orientation. Any
        // orientation other than landscape or portrait leaves the result at 0.
        int orientation = AppContext2.getApplication().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            screenWidth = AppContext2.getApplication().getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            screenWidth = AppContext2.getApplication().getResources().getDisplayMetrics().widthPixels;
        }

        return screenWidth;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight() {
        int screenHeight = 0;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.()I", new Object[0])).intValue();
        }

        // Mirror of getScreenWidth: landscape reads widthPixels so the portrait height comes back,
        // and any other orientation gives 0.
        int orientation = AppContext2.getApplication().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            screenHeight = AppContext2.getApplication().getResources().getDisplayMetrics().widthPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            screenHeight = AppContext2.getApplication().getResources().getDisplayMetrics().heightPixels;
        }

        return screenHeight;
    }

    /**
     * 获取屏幕尺寸
     */
    public static Point getScreenSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Point) ipChange.ipc$dispatch("c.()Landroid/graphics/Point;", new Object[0]);
        }

        // No orientation swap is applied here, so x and y follow the current orientation.
        DisplayMetrics dm = AppContext2.getApplication().getResources().getDisplayMetrics();
        Point pt = new Point(dm.widthPixels, dm.heightPixels);
        return pt;
    }

    /**
     * 获屏幕密度
     */

    public static float getDensity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("d.()F", new Object[0])).floatValue();
        }

        return AppContext2.getApplication().getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/app/Activity;)I", new Object[]{activity})).intValue();
        }

        int statusBarHeight = 0;
        // Looks up the framework's "status_bar_height" dimension by name; getIdentifier returns 0
        // when no such resource exists, and the height then stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
