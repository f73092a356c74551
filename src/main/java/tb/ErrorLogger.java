package tb;

import android.util.Log;

/**
 * Writes an error the SKU panel caught and went on from to the log.
 */
public class ErrorLogger {

    public static void log(Throwable e) {
        Log.e("sku", "error", e);
    }
}
