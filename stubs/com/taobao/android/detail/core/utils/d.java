// Stand-in for the detail SDK's log (part P8's): writes a tagged line to the Android log.
package com.taobao.android.detail.core.utils;

import android.util.Log;

public class d {

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
