// Stand-in for the Ultron view framework's toast (com.alibaba.android.ultron.vfw.widget).
package com.alibaba.android.ultron.vfw.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
