package app.support;

import android.os.Build;

public class SdkVersionUtils {
    /**
     * True on API level 21 and above.
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
