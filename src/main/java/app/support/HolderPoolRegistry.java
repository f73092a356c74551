/*
 * Process-wide registry of holder pools keyed by template key, created lazily by the holder-class
 * idiom. getPool returns the same pool for a key each time, creating a synchronized pool of size
 * MAX_POOL_SIZE on the first request.
 */
package app.support;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HolderPoolRegistry {
    private Map<String, ObjectPools.Pool<ComponentViewHolder>> pools = new ConcurrentHashMap<>();


    private HolderPoolRegistry() {

    }

    public static HolderPoolRegistry getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder{
        private static final HolderPoolRegistry instance = new HolderPoolRegistry();
    }

    public ObjectPools.Pool getPool(@NonNull String templateName) {
        ObjectPools.Pool<ComponentViewHolder> pool = pools.get(templateName);
        if (pool == null) {
            // The lock and second read ensure that two threads asking for a new key create only
            // one pool.
            synchronized (this) {
                pool = pools.get(templateName);
                if (pool == null) {
                    pool = new ObjectPools.SynchronizedPool<>(MAX_POOL_SIZE);
                    pools.put(templateName, pool);
                }
            }
        }
        return pool;
    }

    public static final int MAX_POOL_SIZE = 6;
}
