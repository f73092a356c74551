/*
 * Reuses the cache-then-network flow with cacheOnly set, so executing only reads the cache and
 * reports a hit or a miss; nothing is saved, because saving happens only for network responses.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheReader;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheStrategy;

/**
 * OnlyCache Strategy
 * <p>
 * 仅缓存策略，既不请求网络，也不缓存
 * 仅进行获取缓存数据并返回
 *
 */
public class CacheOnlyStrategy extends CacheNetStrategy implements CacheReader.CacheSource {
    public static transient volatile IpChange $ipChange;

    public CacheOnlyStrategy(CacheStrategy guarder) {
        super(guarder);
        cacheOnly = true;
    }

}
