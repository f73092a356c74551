package com.taobao.android.detail.kit.utils;

import android.content.Context;

/** Sizes in dp as pixels at the context's density. */
public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
