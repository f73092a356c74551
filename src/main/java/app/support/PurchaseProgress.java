package app.support;

import android.os.SystemClock;

/**
 * The order page's progress: when the order was built, whether the build failed and with what, and when the buyer
 * went to choose an address.
 */
public class PurchaseProgress {

    private static long buildFinishedAt;
    private static long addressSelectedAt;
    private static boolean buildFailed;
    private static String errorCode;
    private static String errorMessage;

    public static synchronized void onBuildOrderFinished() {
        buildFinishedAt = SystemClock.uptimeMillis();
        buildFailed = false;
    }

    public static synchronized void onBuildOrderFailed() {
        buildFailed = true;
    }

    public static synchronized void setError(String code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public static synchronized void onSelectAddress() {
        addressSelectedAt = SystemClock.uptimeMillis();
    }
}
