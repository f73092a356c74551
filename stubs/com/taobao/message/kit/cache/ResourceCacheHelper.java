// Stand-in for the message SDK's resource cache: local files kept for remote resources, by module, type and url. Nothing is downloaded here, so a url has a file only once one is put for it.
package com.taobao.message.kit.cache;

import java.util.HashMap;
import java.util.Map;

public class ResourceCacheHelper {
    private static final ResourceCacheHelper INSTANCE = new ResourceCacheHelper();
    private final Map<String, String> files = new HashMap<>();

    public static ResourceCacheHelper getInstance() {
        return INSTANCE;
    }

    /** The local file kept for the url, or null. */
    public String get(String module, String type, String url) {
        return files.get(module + "/" + type + "/" + url);
    }

    public void put(String module, String type, String url, String path) {
        files.put(module + "/" + type + "/" + url, path);
    }
}
