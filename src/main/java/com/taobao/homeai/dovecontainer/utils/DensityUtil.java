package com.taobao.homeai.dovecontainer.utils;

import com.taobao.homeai.foundation.utils.DisplayUtils;

/**
 * Another name the container's views use for the screen helpers; dip2px is DisplayUtils2.dpToPx.
 */
public class DensityUtil extends DisplayUtils {

    public static int dip2px(float dip) {
        return dpToPx(dip);
    }
}
