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
}
