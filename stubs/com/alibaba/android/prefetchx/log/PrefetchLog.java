// Stand-in for the PrefetchX SDK's log: errors go to the Android log.
package com.alibaba.android.prefetchx.log;

import android.util.Log;

public class PrefetchLog {

    public static void error(String message) {
        Log.e("PrefetchX", message);
    }
}
