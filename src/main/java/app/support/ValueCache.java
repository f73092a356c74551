/*
 * Read-only lookup into a static string map keyed by URL.
 */
package app.support;

import android.text.TextUtils;

import java.util.Map;

public class ValueCache {
    static Map<String, String> cache;

    public static String getCachedValue(String url) {
        // Null comes back for a missing map, an empty or null URL, an absent key, or a key mapped
        // to null.
        if (cache == null || TextUtils.isEmpty(url)) {
            return null;
        }

        synchronized (ValueCache.class) {
            if (cache.containsKey(url)) {
                return cache.get(url);
            }
        }
        return null;
    }
}
