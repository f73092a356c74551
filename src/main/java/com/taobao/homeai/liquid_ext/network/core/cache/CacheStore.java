/*
 * Wraps each key and value in a SaveTask and hands it to Coordinator, so CacheManager writes
 * happen off the calling thread.
 */
package com.taobao.homeai.liquid_ext.network.core.cache;

import com.taobao.android.task.Coordinator;
import com.taobao.homeai.foundation.cache.CacheManager;

import java.io.Serializable;

/**
 * Saves cache entries asynchronously.
 */
public class CacheStore {


    /**
     * Returns without waiting, so a read of the same key right after this call may not see the new
     * value.
     */
    public void saveCache(String cacheKey, final Serializable cacheObj) {
        Coordinator.execute(new SaveTask(cacheKey, cacheObj));
    }

    public static class SaveTask implements Runnable {

        private String key;
        private Serializable value;

        public SaveTask(String key, Serializable value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            CacheManager.put(key, value);
        }
    }
}
