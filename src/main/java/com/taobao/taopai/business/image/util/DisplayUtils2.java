package com.taobao.taopai.business.image.util;

import android.content.Context;

/**
 * Screen measures of the image editor's pages.
 */
public class DisplayUtils2 {

    /** The system status bar's height in pixels; 0 when the system does not give it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
