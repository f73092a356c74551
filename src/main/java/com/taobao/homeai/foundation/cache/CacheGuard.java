/*
 * Declares how MTOP request parameters become a cache key string.
 */
package com.taobao.homeai.foundation.cache;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface CacheGuard {
    String CACHE_GUARD_RETURN_FAIL = "4444444";

    String buildKey(IMTOPDataObject params);
}
