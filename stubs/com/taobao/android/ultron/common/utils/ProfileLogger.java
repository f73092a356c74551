// Stand-in for the Ultron SDK's profile log (com.taobao.android.ultron.common.utils): stages go to
// the platform log.
package com.taobao.android.ultron.common.utils;

import android.util.Log;

public class ProfileLogger {

    public static void trace(String profile, String stage) {
        Log.d(profile, stage);
    }

    public static void traceEnd(String profile, String stage) {
        Log.d(profile, "end " + stage);
    }
}
