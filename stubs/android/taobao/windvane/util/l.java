// Stand-in for the WindVane hybrid web container SDK: its log.
package android.taobao.windvane.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class l {

    /** The log levels by name, as android.util.Log priorities. */
    public static final Map<String, Integer> a = new HashMap<>();

    static {
        a.put("VERBOSE", Log.VERBOSE);
        a.put("DEBUG", Log.DEBUG);
        a.put("INFO", Log.INFO);
        a.put("WARN", Log.WARN);
        a.put("ERROR", Log.ERROR);
    }

    private static boolean enabled;

    public static boolean a() {
        return enabled || Log.isLoggable("WindVane", Log.DEBUG);
    }

    /** Turns the log on or off. */
    public static void a(boolean on) {
        enabled = on;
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
