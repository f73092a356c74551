/*
 * Network-first strategy: it keeps the network fetch of NetWithCacheStrategy and, when handling
 * the network data fails, reads the cache instead.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.taobao.homeai.liquid_ext.network.core.cache.CacheStrategy;

/**
 *
 * 优先使用网络数据，缓存仅作为网路失败时的补救。若网络无数据时，使用缓存
 *
 */
public class NetPreferredStrategy extends NetWithCacheStrategy {

    public NetPreferredStrategy(CacheStrategy cacheStrategy) {
        super(cacheStrategy);
        // Set after super so the subclass's value replaces whatever the parent constructor left in
        // the inherited flag.
        bFailWhenCacheGuardFail = true;
    }
    @Override
    public boolean onPostHandleDataError() {
        // 尝试去取缓存
        doFetchCache();
        return false;
    }
}
