/*
 * Writes description errors, with their stack trace, to the Android error log under one tag.
 */
package app.support;

import android.util.Log;

/**
 * Logs the description section's errors.
 */
public class DescLogger {

    private static final String TAG = "DetailDesc";

    public static void log(Throwable error) {
        Log.e(TAG, "description error", error);
    }
}
