// Stand-in for the detail SDK's log: writes a tagged line to the Android log.
package com.taobao.android.detail.core.utils;

import android.util.Log;

public class d {

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
