/*
 * Receives a finished cache file so the stored files can be evicted or trimmed.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.IOException;

public interface CacheEvictor {
    void evict(CacheFile cacheFile) throws IOException;
}
