// Stand-in for the WindVane hybrid web container SDK: its log.
package android.taobao.windvane.util;

import android.util.Log;

public class l {

    public static boolean a() {
        return Log.isLoggable("WindVane", Log.DEBUG);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
