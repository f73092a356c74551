// Stand-in for the Ultron SDK's profiler (com.taobao.android.ultron.common.utils): records when a
// page reaches a stage.
package com.taobao.android.ultron.common.utils;

import android.util.Log;

public class UltronProfiler {

    public static void record(String module, String stage) {
        Log.d(module, stage + " at " + System.currentTimeMillis());
    }
}
