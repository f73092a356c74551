/*
 * Reports whether the device runs Android 5.0 (API 21) or later.
 */
package app.support;

import android.os.Build;

public class SdkVersion {
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
