/*
 * Shows the text as a short toast, and does nothing when the activity is null or finishing.
 */
package com.taobao.taobao.scancode.huoyan.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * The scanner's short notices.
 */
public class HuoyanToastUtil {

    public static void show(Activity activity, String text) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
