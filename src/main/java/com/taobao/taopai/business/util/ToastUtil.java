package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the taopai pages.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        TaopaiToast.show(context, text);
    }

    /** The string resource, formatted with the arguments. */
    public static void show(Context context, int textRes, Object... args) {
        show(context, context.getString(textRes, args));
    }

    public static void showToast(Context context, int textRes) {
        show(context, context.getString(textRes));
    }
}
