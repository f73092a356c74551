/*
 * Writes error messages to the Android log under the tag Heron while the static enabled flag is
 * true.
 */
package app.support;

import android.util.Log;

public class HeronLogger {
    private static boolean enabled = true;

    public static void logError(String msg, Throwable e) {
        if (enabled)
            Log.e("Heron", msg, e);
    }

    public static void logError(String msg) {
        if (enabled)
            Log.e("Heron", msg);
    }
    
}
