// Stand-in for the mini-app engine's (Ariver) executors: work posted to the main thread or run on a background thread.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs the work on the executor of the type: UI on the main thread, SYNC at once, others in the background. */
    public static void execute(ExecutorType type, Runnable work) {
        if (type == ExecutorType.UI) {
            runOnMain(work);
        } else if (type == ExecutorType.SYNC) {
            work.run();
        } else {
            BACKGROUND.execute(work);
        }
    }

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
