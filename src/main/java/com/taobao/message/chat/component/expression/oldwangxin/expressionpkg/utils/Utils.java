package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.content.Context;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;

/**
 * Which app the expression screens run in.
 */
public class Utils {
    /** True inside the Taobao app itself; other apps get their own colours and texts. */
    public static boolean isTB() {
        return "com.taobao.taobao".equals(Env.getApplication().getPackageName());
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
