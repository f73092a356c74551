/*
 * Writes scanner messages under one tag: debug lines, formatted only when arguments are given, and
 * warnings carrying a throwable.
 */
package app.support;

import android.util.Log;

/**
 * The scanner's log.
 */
public class ScanLogger {

    private static final String TAG = "Scancode";

    public static void log(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void log(Throwable error, String message) {
        Log.w(TAG, message, error);
    }
}
