// Stand-in for the platform's log helper (android.taobao.util.LogUtil): to the system log.
package android.taobao.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
