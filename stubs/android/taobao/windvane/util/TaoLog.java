// Stand-in for the WindVane hybrid web container SDK: its log.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
