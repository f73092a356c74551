/*
 * Writes the cart's debug and error lines to the Android log under tags that begin with "Cart.",
 * with the stage first.
 */
package app.support;

import android.util.Log;

/**
 * The cart's log, written while CartConfigBase.logEnabled is set.
 */
public class CartLogger {

    public static void log(String tag, String stage, Object... args) {
        if (CartConfigBase.logEnabled) {
            // Arrays.toString joins the arguments, so a call without any logs the stage followed
            // by [].
            Log.d("Cart." + tag, stage + " " + java.util.Arrays.toString(args));
        }
    }

    public static void reportError(String tag, String stage, String code, String message, Object args) {
        // Errors are logged whatever logEnabled says.
        Log.e("Cart." + tag, stage + " " + code + " " + message + " " + args);
    }
}
