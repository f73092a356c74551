/*
 * True only when the application is available, targets Q or newer and runs on Q or newer;
 * AlbumLoaderCallbacks chooses its album loader by this.
 */
package app.support;

import android.os.Build;

import com.taobao.tao.Globals;

public class ScopedStorageHelper {
    public static boolean isScopedStorageEnabled() {
        return Globals.getApplication() != null
                && Globals.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
