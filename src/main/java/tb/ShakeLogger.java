package tb;

import android.util.Log;

/**
 * The shake feature's log.
 */
public class ShakeLogger {

    public static void logError(String message) {
        Log.e("Shake", message);
    }
}
