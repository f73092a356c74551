package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.support.ImageConfigManager;

/**
 * Screen measures of the image editor's pages.
 */
public class DisplayUtils2 {

    /** The system status bar's height in pixels; 0 when the system does not give it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The display's size in pixels. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    /** A full-screen display: taller than 18:9, with no room kept for navigation keys. */
    public static boolean isFullScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide / (float) shortSide >= 2f;
    }

    /** The user left the gallery without a choice: told to the editor's tracker. */
    public static void onCancel(Context context) {
        ImageConfigManager.getInstance().getTracker().trackClick("Page_TaoAlbum", "Cancel");
    }
}
