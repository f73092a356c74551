// Stand-in for the AliVFS storage SDK's cache manager: one file cache per module under the app's cache folder.
package com.taobao.alivfssdk.cache;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {

    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();

    private final Map<String, AVFSCache> caches = new HashMap<String, AVFSCache>();

    private volatile Context context;

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized AVFSCache cacheForModule(String module) {
        AVFSCache cache = caches.get(module);
        if (cache == null) {
            cache = new AVFSCache(new File(new File(baseContext().getCacheDir(), "avfs"), module));
            caches.put(module, cache);
        }
        return cache;
    }

    private Context baseContext() {
        if (context == null) {
            init(ActivityThread.currentApplication());
        }
        return context;
    }
}
