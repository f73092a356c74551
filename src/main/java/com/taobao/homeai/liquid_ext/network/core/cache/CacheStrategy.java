package com.taobao.homeai.liquid_ext.network.core.cache;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.json.JSONObject;

/**
 * 为MTOP数据提供缓存Key及是否可缓存的判断。
 */
public interface CacheStrategy {

    /**
     * Gets the cache key.
     *
     * @param request the request
     * @return the cache key
     */
    String createCacheKey(IMTOPDataObject request);

    /**
     * Whether cacheable.
     *
     * @return true, if is cacheable
     */
    boolean isCacheable(JSONObject responseData);


    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * this one value.
     */
    static final String CACHE_GUARD_RETURN_FAIL = "4444444";


}
