/*
 * Picks a gesture detector by the running API level and attaches the listener before returning it.
 */
package app.support;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureDetector2 create(Context context, GestureListener listener) {
        int sdkVersion = Build.VERSION.SDK_INT;
        GestureDetector2 detector;

        // API levels below 5 get single-touch tracking, levels 5 to 7 get pointer-aware tracking,
        // and 8 or higher get ModernGestureDetector.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new TouchGestureDetector(context);
        } else if (sdkVersion < 8) {
            detector = new MultiTouchGestureDetector(context);
        } else {
            detector = new ModernGestureDetector(context);
        }
        detector.setListener(listener);
        return detector;
    }
}
