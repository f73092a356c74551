// Stand-in for the message container's size helper: the status bar's height.
package com.taobao.message.container.dynamic.util;

import android.content.Context;

import com.taobao.tao.util.SystemBarDecorator;

public class SizeUtil {
    public static int getStatusBarHeight(Context context) {
        return SystemBarDecorator.getStatusBarHeight(context);
    }
}
