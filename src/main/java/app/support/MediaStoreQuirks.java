package app.support;

import android.os.Build;

/**
 * MediaStore behaviour that changed with scoped storage (Android 10): media paths are content URIs
 * that a reader copies first, and the thumbnail table is no longer kept.
 */
public class MediaStoreQuirks {

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isThumbnailTableUnavailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
