package com.taobao.homeai.dovecontainer.utils;

import android.content.Context;

import com.taobao.homeai.foundation.utils.DisplayUtils;

/**
 * The container's name for the screen helpers (DisplayUtils2's). The base top offset is the
 * window's full height; callers take the bars they draw from it.
 */
public class DensityUtils extends DisplayUtils {

    public static int getBaseTopOffset(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
