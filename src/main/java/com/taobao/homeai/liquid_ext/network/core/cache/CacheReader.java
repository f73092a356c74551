/*
 * Looks up a cached Serializable value for a string key through CacheManager and returns it
 * unchanged, so callers handle a missing entry themselves.
 */
package com.taobao.homeai.liquid_ext.network.core.cache;

import com.taobao.homeai.foundation.cache.CacheManager;

import java.io.Serializable;

public class CacheReader {

    private CacheSource source;

    public interface CacheSource {

    }

    public CacheReader(CacheSource source) {
        this.source = source;
    }

    public Serializable loadCache(String cacheKey) {
        Serializable obj = null;
        obj = CacheManager.getCache(cacheKey);
        return obj;
    }
}
