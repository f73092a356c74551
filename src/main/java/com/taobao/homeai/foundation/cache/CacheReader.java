/*
 * Reads entries via CacheManager.getCache and returns the timestamped CacheWithTime wrapper rather
 * than the stored object.
 */
package com.taobao.homeai.foundation.cache;

import java.io.Serializable;

public class CacheReader {

    private  CacheSource source;

    public CacheReader(CacheSource source) {
        this.source = source;
    }

    public interface CacheSource {
    }

    public Serializable read(String key) {
        return CacheManager.getCache(key);
    }
}
