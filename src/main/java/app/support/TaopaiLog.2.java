package app.support;

/**
 * Null messages are dropped before reaching Logger5.
 */
@Deprecated
public class TaopaiLog {
    public static final String TAG = "TaoPai";

    public static void logInfo(String msg) {
        if (msg != null) {
            Logger5.debug(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (msg != null) {
            Logger5.info(TAG, msg);
        }
    }
    public static void logError(String msg) {
        if (msg != null) {
            Logger5.error(TAG, msg);
        }
    }
}
