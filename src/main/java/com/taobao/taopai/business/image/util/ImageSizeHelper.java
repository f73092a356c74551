package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taobao.taopai.business.image.external.BitmapSize;

/**
 * The size the editor decodes its pictures at: the screen's, at most 1080 wide, twice as tall.
 */
public class ImageSizeHelper {

    /** The largest picture the editor hands on; a larger one is scaled down. */
    public static BitmapSize getMaxBitmapSize(Context context) {
        return new BitmapSize(1440, 2560);
    }

    public static BitmapSize getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, 1080);
        return new BitmapSize(width, width * 2);
    }
}
