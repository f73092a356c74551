// Stand-in for the push SDK's log utility: writes to the platform log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
