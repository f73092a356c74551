package app.support;

import android.util.Log;

/**
 * Launch-time logging, written to the system log under the caller's tag.
 */
public class Logger3 {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * The message is a format string filled with the arguments.
     */
    public static void log(String tag, String format, Object... args) {
        Log.i(tag, String.format(String.valueOf(format), args));
    }
}
