// Stand-in for the Ultron view framework's toast (com.alibaba.android.ultron.vfw.widget), the name
// the native holders use.
package com.alibaba.android.ultron.vfw.widget;

import android.content.Context;

public class ToastUtils {

    public static void show(Context context, String text) {
        ToastHelper.showToast(context, text);
    }
}
