// Stand-in for the mini-app engine's (Ariver) executors: work posted to the main thread.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

public class ExecutorUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable work) {
        MAIN.post(work);
    }

    public static void runOnMain(Runnable work, long delayMillis) {
        MAIN.postDelayed(work, delayMillis);
    }

    public static void removeOnMain(Runnable work) {
        MAIN.removeCallbacks(work);
    }
}
