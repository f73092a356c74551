package app.support;

import android.util.Log;

/**
 * Log output of the white-page sender and its config store.
 */
public class Logger4 {

    private static final String TAG = "Terminator";

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
