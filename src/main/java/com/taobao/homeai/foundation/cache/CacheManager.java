/*
 * Two-level cache of timestamped Serializable values: a static in-memory map sits in front of the
 * AVFS file cache for module "IHOME_CACHE". Reads try memory first and fall back to the file, and
 * a file hit is copied into memory so later reads skip disk. Writes stamp the value with the
 * current time and store it in memory, then in the file. The public shownKeys map is separate
 * shared state, emptied by clearShownKeys.
 */
package com.taobao.homeai.foundation.cache;

import android.text.TextUtils;

import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheWithTime;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    /**
     * Nothing in this class removes entries, so after clearFileCache the values stay here and
     * getCache keeps returning them.
     */
    private static ConcurrentHashMap<String, CacheWithTime> memoryCache = new ConcurrentHashMap<>(32);

    public static final Integer DEFAULT_FLAG = 1;

    public static ConcurrentHashMap<String, Integer> shownKeys = new ConcurrentHashMap<>(32);

    /**
     * 不直接返回CacheWithTime，而是返回实际的cacheObject
     */
    public static Serializable get(String key) {
        // A null result means either a miss or a stored null value; call getCache to tell them
        // apart.
        CacheWithTime cacheWithTime = getCache(key);
        if (cacheWithTime == null) {
            return null;
        }
        return cacheWithTime.cacheObj;
    }

    public static CacheWithTime getFromMemory(String key) {
        // Null or empty keys count as a miss, since ConcurrentHashMap rejects null keys.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            CacheWithTime cacheWithTime = memoryCache.get(key);
            if (cacheWithTime != null) {
                DebugBoxLogger.logDebug("CacheManager", "get cache from memory. key = " + key);
                return cacheWithTime;
            }
        } catch (Exception e) {
            DebugBoxLogger.logDebug("CacheManager", "get memory cache failed, key is " + key + ", exception is " + e.toString());
        }
        return null;
    }

    public static CacheWithTime getFromFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            long start = System.nanoTime();
            Object data = AVFSCacheManager.getInstance()
                    .cacheForModule("IHOME_CACHE")
                    .a(CacheManager.class.getClassLoader())
                    .a().b(key);
            // Only a CacheWithTime counts as a hit; any other type, or an exception from the AVFS
            // chain, yields null.
            if (data instanceof CacheWithTime) {
                memoryCache.put(key, (CacheWithTime) data);
                DebugBoxLogger.logDebug("CacheManager", "get cache from file, key = " + key);
                // Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns logs
                // 2ms.
                DebugBoxLogger.logError("第一", (System.nanoTime() - start)/1000000 + "ms读缓存耗时");
                return (CacheWithTime) data;
            }
        } catch (Exception e) {
            DebugBoxLogger.logDebug("CacheManager", "get cache file failed, key is " + key + ", exception is " + e.toString());
        }
        return null;
    }

    public static CacheWithTime getCache(String key) {
        CacheWithTime cacheWithTime = getFromMemory(key);
        return cacheWithTime == null ? getFromFile(key) : cacheWithTime;
    }

    public static boolean put(String key, Serializable data) {
        try {
            CacheWithTime dataWithTime = new CacheWithTime();
            dataWithTime.saveTime = System.currentTimeMillis();
            dataWithTime.cacheObj = data;
            // Memory is written before the file, so a failed file write returns false yet leaves
            // the value readable. A null key throws here and also returns false.
            memoryCache.put(key, dataWithTime);
            return AVFSCacheManager.getInstance()
                    .cacheForModule("IHOME_CACHE")
                    .a().a(key, dataWithTime);
        } catch (Exception e) {
            DebugBoxLogger.logDebug("CacheManager", "put cache failed, key is " + key + ", data is " + data + ", exception is " + e.getMessage());
        }
        return false;
    }

    public static void clearShownKeys() {
        DebugBoxLogger.logDebug("CacheManager", "handleCacheShowedAll, size = " + shownKeys.size());
        shownKeys.clear();
    }

    public static void clearFileCache() {
        AVFSCacheManager.getInstance()
                .cacheForModule("IHOME_CACHE")
                .e();
    }
}
