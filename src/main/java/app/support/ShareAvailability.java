package app.support;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the share pops may be shown above other apps.
 */
public class ShareAvailability {

    /**
     * The overlay permission, which only API 23 and above can tell; below that it counts as not
     * granted, and the caller decides by release and device.
     */
    public static boolean hasPopPermission(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        return Settings.canDrawOverlays(context);
    }
}
