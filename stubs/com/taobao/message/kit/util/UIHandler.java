// Stand-in for the message SDK's main-thread handler.
package com.taobao.message.kit.util;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
