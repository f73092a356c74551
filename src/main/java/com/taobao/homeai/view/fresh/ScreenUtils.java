/*
 * Static helpers that measure the screen and convert design-unit or dp sizes to pixels. The
 * density, short side and long side are read once on first use and cached in static fields, with
 * -1 marking "not read yet". Later calls therefore ignore the passed Context and keep the first
 * values through rotation or display changes. scaleByDesignWidth maps a size on a 750-unit-wide
 * design to pixels through the cached short side.
 */
package com.taobao.homeai.view.fresh;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 适配流程
 */
public class ScreenUtils {
    private static int shortSide = -1;
    private static int longSide = -1;
    private static float density = -1;

    /**
     * The mode string picks the rounding: 0 rounds to nearest, 1 keeps the value, 2 truncates, 3
     * truncates after adding 1, and 4 truncates then adds 0.5. For 3.7 these give 4, 3.7, 3, 4 and
     * 3.5. An empty or non-numeric mode counts as 0, and any other number yields 0.
     */
    private static float roundByMode(String mode, float size) {
        if (TextUtils.isEmpty(mode)) {
            mode = "0";
        }
        int rule;
        try {
            rule = Integer.valueOf(mode);
        } catch (NumberFormatException e) {
            rule = 0;
        }
        float ret;
        switch (rule) {
            default:
                ret = 0.0f;
                break;
            case 0:
                ret = Math.round(size);
                break;
            case 1:
                ret = size;
                break;
            case 2:
                ret = (int) size;
                break;
            case 3:
                ret = (int) (size + 1);
                break;
            case 4:
                ret = (int) size + 0.5f;
                break;
        }
        return ret;
    }
    public static int scaleByDesignWidth(Context c, int designSize) {
        // For example, a short side of 1080 and a designSize of 375 give 1080 * 0.5 = 540, which
        // mode 0 keeps as 540.
        return (int) roundByMode("", getShortSide(c) * (Float.parseFloat(designSize + "") / 750.0f));
    }

    public static int dpToPx(Context c, float dpSize) {
        if (density < 0) {
            density = c.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncation rounds positive values to nearest, so 10dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dpSize * density + 0.5f);
    }

    public static int getLongSide(Context c) {
        if (longSide < 0) {
            final WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                final DisplayMetrics dm = c.getResources().getDisplayMetrics();
                longSide = Math.max(dm.widthPixels, dm.heightPixels);
            } else {
                Display defaultD = wm.getDefaultDisplay();
                Point dp = new Point();
                Point realp = new Point();
                defaultD.getSize(dp);
                if (Build.VERSION.SDK_INT >= 17) {
                    defaultD.getRealSize(realp);
                    // getRealSize covers the whole display, while getSize can leave out space used
                    // by system decorations, so a mismatch signals a navigation bar.
                    if (Math.max(realp.x, realp.y) != Math.max(dp.x, dp.y)) {
                        // 如果高度不同,那么就存在虚拟导航栏
                        if (hasForcedNavBar(c)) {
                            // When the Xiaomi gesture setting is on, the full real length is used
                            // even though getSize reported less.
                            longSide = Math.max(realp.x, realp.y);
                        } else {
                            longSide = Math.max(dp.x, dp.y);
                        }
                    } else {
                        longSide = Math.max(realp.x, realp.y);
                    }
                } else {
                    longSide = Math.max(dp.x, dp.y);
                }
            }
        }
        return longSide;
    }

    public static int getShortSide(Context c) {
        if (shortSide < 0) {
            final DisplayMetrics dm = c.getResources().getDisplayMetrics();
            // Only DisplayMetrics is used here, so unlike getLongSide the real display size is
            // never consulted.
            shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        }
        return shortSide;
    }

    @RequiresApi(17)
    private static boolean hasForcedNavBar(Context c) {
        boolean hasNav = false;
        // 小米全面屏手势设置
        final String manufacturer = Build.MANUFACTURER;
        // Only Xiaomi devices are checked; every other manufacturer returns false. A missing
        // setting defaults to 0, which also yields false.
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            hasNav = Settings.Global.getInt(c.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
        }
        return hasNav;
    }

    public static int getScreenWidth(Context c) {
        // Unlike the cached side getters, these two read the metrics on every call, so they follow
        // rotation.
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }
}
