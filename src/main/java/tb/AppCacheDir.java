package tb;

import android.content.Context;

import java.io.File;

/**
 * The app's file cache folder, as the race effects' resource cache (RACE_RES) sits in it.
 */
public class AppCacheDir {

    public static String a(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
