/*
 * Reads the cache first and only goes to the network when the entry is missing or older than its
 * validity period. If that request then fails, any entry read earlier is delivered instead, even
 * an expired one.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.foundation.cache.CacheReader;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheWithTime;
import com.taobao.homeai.foundation.mtop.ResultCallback;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Package: com.taobao.homeai.foundation.mtop.strategy
 * <P/>
 * Des: 请求优先从缓存中拉取，如果缓存为空或已过期，再从网络拉去。
 */
public class CachePreferredStrategy extends CacheNetStrategy implements CacheReader.CacheSource {
    //缓存有效期：一年
    private static final long PERIOD_OF_VALIDITY = 1000l * 60 * 60 * 24 * 365;

    public CachePreferredStrategy(CacheGuard cacheGuarder) {
        super(cacheGuarder);
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ResultCallback listener, Class<?> clazz) {
        // Only the cache read starts here; the network request is chained through onCacheFailed.
        doFetchCache();
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener listener, Class<?> clazz) {
        doFetchCache();
    }

    @Override
    public void onCacheFailed() {
        super.onCacheFailed();
        //step : 如果取缓存失败，则进行网络数据请求
        doFetchNetwork();
    }

    @Override
    public boolean isValidCache(CacheWithTime cacheWithTime) {
        // Judges only age: an entry saved 2 days ago passes, while one saved 400 days ago fails
        // and triggers a network fetch.
        return cacheWithTime == null ? false : System.currentTimeMillis() - cacheWithTime.saveTime < PERIOD_OF_VALIDITY;
    }

    @Override
    public boolean onPreHandleDataError() {
        // try showing the callback with cached data if present
        if (mCacheWithTime != null && mCacheWithTime.cacheObj != null) {
            onCacheFetched(mCacheWithTime.cacheObj);
            return true;
        } else {
            return false;
        }
    }
}
