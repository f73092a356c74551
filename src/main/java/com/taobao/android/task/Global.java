/*
 * Holds process-wide task settings: a context, a timeout threshold and an async-task hook switch.
 * init stores the context and loads both values from SharedPreferences. Before init, or with a
 * null context, the defaults 3000 and true apply and saves are skipped. Save methods write only to
 * SharedPreferences, so the in-memory fields change only when init runs again.
 */
package com.taobao.android.task;

import android.content.Context;

public class Global {

    static Context getContext() {
        return sContext;
    }

    static int getTimeoutThreshold() {
        return timeoutThreshold;
    }

    static boolean isAsyncTaskHookSwitch() {
        return asyncTaskHookSwitch;
    }

    private static Context sContext;
    private static int timeoutThreshold = 3000;
    private static boolean asyncTaskHookSwitch = true;

    private static final String SKI_SP_NAME = "ski_timeout_threshold";
    private static final String SKI_SP_THRESHOLD_KEY = "threshold";
    private static final String SKI_SP_ASYNC_TASK_SWITCH_KEY = "async_task_switch";

    private static final int TIMEOUT_THRESHOLD_DEFAULT = 3000; //task耗时超过该阈值即超时

    static final String TYPE_COORDINATOR = "COORDINATOR_TASK";
    static final String TYPE_ASYNC = "ASYNC_TASK";

    private Global() {
    }

    public static void init(Context context) {
        sContext = context;
        // Read once at init; a later saveTimeoutThresholdIntoSP does not update this field.
        timeoutThreshold = getTimeoutThresholdFromSP();
        asyncTaskHookSwitch = getAsyncTaskHookSwitchFormSP();
    }

    static void saveTimeoutThresholdIntoSP(int threshold) {
        if (sContext != null) {
            sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(SKI_SP_THRESHOLD_KEY, threshold)
                    .apply();
        }
    }

    static int getTimeoutThresholdFromSP() {
        if (sContext != null) {
            return sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .getInt(SKI_SP_THRESHOLD_KEY, TIMEOUT_THRESHOLD_DEFAULT);
        }
        return TIMEOUT_THRESHOLD_DEFAULT;
    }

    static void saveAsyncTaskHookSwitch(int asyncTaskHookSwitch) {
        if (sContext != null) {
            sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(SKI_SP_ASYNC_TASK_SWITCH_KEY, asyncTaskHookSwitch)
                    .apply();
        }
    }

    static boolean getAsyncTaskHookSwitchFormSP() {
        if (sContext != null) {
            int value = sContext.getSharedPreferences(SKI_SP_NAME, Context.MODE_PRIVATE)
                    .getInt(SKI_SP_ASYNC_TASK_SWITCH_KEY, 1);
            // Stored as an int; only 1 means on, so 0 or any other number turns it off. A missing
            // key gives 1, which means on.
            return value == 1;
        }
        return true;
    }

}
