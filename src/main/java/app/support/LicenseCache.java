/*
 * Process-wide LRU store of LicenseList values keyed by string.
 */
package app.support;

import android.util.LruCache;

import com.taobao.wopccore.auth.model.LicenseList;

/**
 * Wopc接口授权信息缓存类
 *
 */
public class LicenseCache {

    /**
     * No sizeOf override is given, so each entry counts as 1 and the bound is 2,097,152 entries.
     */
    private static LruCache<String, LicenseList> cache = new LruCache<String, LicenseList>(
            1024 * 1024 * 2);

    /**
     * 添加授权信息缓存
     */
    public static void put(String key, LicenseList value) {
        cache.put(key, value);
    }

    /**
     * 获取授权信息缓存
     */
    public static LicenseList get(String key) {
        return cache.get(key);
    }

    /**
     * 是否含有的授权信息
     */
    public static boolean contains(String key) {
        // Goes through get, so checking also marks the entry as most recently used.
        return cache.get(key) != null;
    }
}
