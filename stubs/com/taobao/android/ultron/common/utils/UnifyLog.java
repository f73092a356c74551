// Stand-in for the Ultron SDK's unified log (com.taobao.android.ultron.common.utils): writes the
// trade pages' traces and errors to the platform log.
package com.taobao.android.ultron.common.utils;

import android.util.Log;

import java.util.Arrays;

public class UnifyLog {

    public static void trace(String module, String tag, String action, String... args) {
        Log.d(tag, module + " " + action + " " + Arrays.toString(args));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** Binds a page's log module to its business name. */
    public static void bindModule(String bizName, String module) {
        Log.d("UnifyLog", bizName + " -> " + module);
    }
}
