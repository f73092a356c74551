package tb;

import app.support.MaterialPathHelper;

/**
 * The materials' cache directory under its older name.
 */
public class CacheDirectory {

    /** the cache directory, ending in a separator */
    public static String getPath() {
        return MaterialPathHelper.getCacheDir();
    }
}
