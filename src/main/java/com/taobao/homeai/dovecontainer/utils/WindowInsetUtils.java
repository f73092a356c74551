/*
 * Computes pixel offsets for placing content below the top of the window. The status bar height
 * comes from the platform's status_bar_height dimension, and getTopOffset adds it to DensityUtils'
 * base offset on Lollipop and later.
 */
package com.taobao.homeai.dovecontainer.utils;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;

public class WindowInsetUtils {

    public static transient volatile IpChange $ipChange;

    /**
     * 获取适当的顶部偏移距离
     */
    public static int getTopOffset(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        }

        // From API 21 on, the status bar height is added, e.g. base 100 plus bar 63 gives 163;
        // below that, only the base offset is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return DensityUtils.getBaseTopOffset(context) + getStatusBarHeight(context);
        }
        return DensityUtils.getBaseTopOffset(context);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        }

        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, and then the height stays 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
