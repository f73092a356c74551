/*
 * A single shared instance; exitApp finishes every activity that ActivityStack holds, then kills
 * its own process from the main looper.
 */
package com.taobao.tao;

import android.os.Handler;
import android.os.Looper;

import app.support.ActivityStack;

/**
 * Leaves the app: closes every activity, then ends the process shortly after.
 */
public class AppExitHelper {

    private static final AppExitHelper INSTANCE = new AppExitHelper();

    public static AppExitHelper getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        ActivityStack.getInstance().finishAll();
        // The 100 ms delay gives the finishing activities a moment before the process ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 100);
    }
}
