/*
 * Shows toasts: show, showText and showMessage each end in one short toast, with showMessage first
 * looking up its string, while showHint uses the long duration.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

public class TaopaiToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    /** A hint that stays a little longer than a message. */
    public static void showHint(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
