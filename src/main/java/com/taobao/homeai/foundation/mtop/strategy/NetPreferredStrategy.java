/*
 * Network-first variant: when a network error reaches the post-error hook, it reads the cache and
 * delivers any hit, or else reports onCacheFail.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.cache.CacheGuard;

/**
 * Package: com.taobao.homeai.foundation.mtop.strategy
 * <P/>
 * Des:
 * 请求优先从网络请求，如果网络请求失败，则返回缓存中的数据
 */
public class NetPreferredStrategy extends NetWithCacheStrategy {
    public NetPreferredStrategy(CacheGuard cacheGuarder) {
        super(cacheGuarder);
        bFailWhenCacheGuardFail = true;
    }

    @Override
    public boolean onPostHandleDataError() {
        doFetchCache();
        return false;
    }
}
