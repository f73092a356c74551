/*
 * Cache-only variant: setting cacheOnly makes doStrategy stop after the cache read, so an empty
 * cache ends in onCacheFailed with no network request.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.foundation.cache.CacheReader;

/**
 * Package: com.taobao.homeai.foundation.mtop.strategy
 * <P/>
 * Des: 请求只从缓存中拉去，如果缓存为空，则直接返回失败（只会执行onCacheFail的回调），不会发送网络请求去拉取数据
 */
public class CacheOnlyStrategy extends CacheNetStrategy implements CacheReader.CacheSource {

    public CacheOnlyStrategy(CacheGuard cacheGuarder) {
        super(cacheGuarder);

        cacheOnly = true;
    }
}
