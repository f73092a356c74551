/*
 * Shared in-memory cache of video query responses, keyed by vid, bizType and scene joined with
 * underscores. putResponse stores or refreshes an entry with the current time. getResponse returns
 * an entry only while its age is within the configured validity interval. Both do nothing while
 * caching is disabled in GlobalConfigManager. Capacity is read from GlobalConfigManager when the
 * singleton is built.
 */
package app.support;

import android.util.Log;
import android.util.LruCache;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

// 缓存视频查询请求的返回结果
public class VideoQueryCache {
    public static transient volatile IpChange $ipChange;

    private static VideoQueryCache instance;
    /**
     * LruCache evicts the least recently used entry past the configured count. Expired entries
     * stay until they are evicted or overwritten.
     */
    public LruCache<String, CacheEntry> cache = new LruCache<String, CacheEntry>(GlobalConfigManager.getVideoQueryCacheMaxCount());

    public static class CacheEntry {
        public static transient volatile IpChange $ipChange;

        public MtopResponse response;
        /**
         * Time of the last put, in ms; getAge measures from it.
         */
        public long timestamp;

        private CacheEntry() {
        }

        public long getAge() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? System.currentTimeMillis() - timestamp : ((Number) ipChange.ipc$dispatch("a.()J", new Object[] { this })).longValue();
        }
    }

    private VideoQueryCache() {
    }

    /**
     * Creates the instance on first call with no locking.
     */
    public static VideoQueryCache getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (instance == null) {
                 instance = new VideoQueryCache();
            }
            return instance;
        }
        return (VideoQueryCache)ipChange.ipc$dispatch("a.()Ltb/czb;", new Object[0]);
    }

    public MtopResponse getResponse(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MtopResponse) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lmtopsdk/mtop/domain/MtopResponse;", new Object[] { this, key });
        }
        // 存在缓存并且在有效期内
        if (this.cache != null && GlobalConfigManager.isEnableVideoQueryCache()) {
            CacheEntry entry = (CacheEntry)this.cache.get(key);
            // An age equal to the interval still counts as valid. Example: with an interval of
            // 60000, an entry aged 60000 is returned and one aged 60001 is not.
            if (entry != null && entry.getAge() <= GlobalConfigManager.getVideoQueryCacheValidateInterval()) {
                Log.e("VideoQueryCacheManager", "has cache:" + key);
                return entry.response;
            } else {
                Log.e("VideoQueryCacheManager", (entry == null ? "no cache:" : "cache invalidate:") + key);
            }
        }
        return null;
    }

    public String buildKey(String vid, String bizType, String scene) {
        IpChange ipChange = $ipChange;
        // Example: vid "v1", bizType "b" and scene "s" give "v1_b_s". A null part becomes the text
        // "null".
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (vid + "_" + bizType) + "_" + scene : (String)ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, vid, bizType, scene});
    }

    public void putResponse(String key, MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[] { this, key, response });
        } else if (this.cache != null && GlobalConfigManager.isEnableVideoQueryCache()) {
            // An existing entry is updated in place, so its response and timestamp are replaced
            // without a second put.
            CacheEntry entry = (CacheEntry)this.cache.get(key);
            if (entry == null) {
                entry = new CacheEntry();
                this.cache.put(key, entry);
                Log.e("VideoQueryCacheManager", "putCache:" + key);
            }

            entry.response = response;
            entry.timestamp = System.currentTimeMillis();
        }
    }
}
