// Stand-in for the WindVane hybrid web container SDK: the web cache (its folders on disk).
package android.taobao.windvane.cache;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;

import java.io.File;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Folder of the web cache: the page cache when main is true, else the other resources; null before WindVane starts. */
    public String a(boolean main) {
        Application application = WindVaneSDK.getApplication();
        if (application == null) {
            return null;
        }
        File dir = new File(application.getCacheDir(), main ? "wvcache" : "wvcache_other");
        return dir.getAbsolutePath();
    }
}
