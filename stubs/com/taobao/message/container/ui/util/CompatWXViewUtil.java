// Stand-in for the message container's Weex size helper: a length in 750-wide design units as screen pixels.
package com.taobao.message.container.ui.util;

import com.taobao.message.kit.util.Env;

public class CompatWXViewUtil {
    public static float getRealPxByWidth(float value) {
        return value * Env.getApplication().getResources().getDisplayMetrics().widthPixels / 750f;
    }
}
