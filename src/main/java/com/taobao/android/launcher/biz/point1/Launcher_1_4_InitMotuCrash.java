/*
 * Installs, when init runs, a default uncaught-exception handler that wraps whichever handler was
 * set before, so crash logging is added on top of the earlier handler rather than replacing it.
 */
package com.taobao.android.launcher.biz.point1;

import android.app.Application;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

public class Launcher_1_4_InitMotuCrash implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Logs each crash with its thread, then lets the previous handler end the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("MotuCrash", "crash in " + thread.getName(), e);
                // With no earlier handler, nothing more is done after logging.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
