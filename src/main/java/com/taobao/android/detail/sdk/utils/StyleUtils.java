package com.taobao.android.detail.sdk.utils;

import android.text.TextUtils;

/** A component's style name as the prefix of its views' style keys ("" when it has none). */
public class StyleUtils {

    public static String getStyleName(String style) {
        return TextUtils.isEmpty(style) ? "" : style;
    }
}
