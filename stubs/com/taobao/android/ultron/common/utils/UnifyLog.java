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

    public static void log(String module, String tag, String action, String[] args) {
        trace(module, tag, action, args);
    }

    /** A page's trace with its log parameters. */
    public static void a(java.util.Map<String, ?> params, String tag, String action, String[] args) {
        Log.d(tag, action + " " + params + " " + Arrays.toString(args));
    }

    /** A switch group's values with the page's log parameters. */
    public static void a(String group, java.util.Map<String, ?> params) {
        Log.d("UnifyLog", group + " " + params);
    }
}
