// Stand-in for the Taobao utility library's log helper (TaoLog).
package android.taobao.util;

import android.util.Log;

public class f {

    public static void a(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }
}
