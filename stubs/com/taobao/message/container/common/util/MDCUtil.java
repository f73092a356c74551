// Stand-in for the message container's utilities: posting to the main thread and integer checks.
package com.taobao.message.container.common.util;

import android.os.Handler;
import android.os.Looper;

public class MDCUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
