package app.support;

import android.util.Log;

/**
 * Argument check of the privacy auth module: a null argument is logged with the given message.
 */
public class NullChecker {

    private static final String TAG = "AliPrivacy";

    public static boolean isNull(Object obj, String message) {
        if (obj == null) {
            Log.e(TAG, message);
            return true;
        }
        return false;
    }
}
