/*
 * Writes cache entries by handing a CacheWriteTask to Coordinator.execute; the task's run calls
 * CacheManager.put.
 */
package com.taobao.homeai.foundation.cache;

import com.taobao.android.task.Coordinator;

import java.io.Serializable;

public class CacheWriter {

    public static class CacheWriteTask implements Runnable {

        private String key;
        private Serializable value;

        public CacheWriteTask(String key, Serializable value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            // The boolean from put is discarded, so the caller of save never learns whether the
            // write failed.
            CacheManager.put(key, value);
        }
    }

    public void save(String key, Serializable value) {
        Coordinator.execute(new CacheWriteTask(key, value));
    }
}
