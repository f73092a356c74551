// Stand-in for the RTC SDK's log: to the platform log.
package com.taobao.artc.utils;

import android.util.Log;

public class ArtcLog {
    public static void e(String tag, String msg, Throwable tr, Object... args) {
        Log.e(tag, msg, tr);
    }
}
