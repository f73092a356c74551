/*
 * Cache-first strategy on the foundation CacheNetStrategy: executing only reads the cache. A
 * network request starts only from onCacheFailed, which runs when the entry is missing or older
 * than the validity period. If that request then errors and an entry was loaded anyway, the error
 * is consumed and the loaded entry is delivered through onCacheFetched instead.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.foundation.cache.CacheReader;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheWithTime;
import com.taobao.homeai.foundation.mtop.ResultCallback;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.support.BeanFactory;
import app.support.ServerTimeService;

/**
 * CachePreferredStrategy
 * <p>
 * 优先缓存策略，默认情况不请求网络
 * 若缓存失效，则请求网络获取数据
 *
 */
public class CachePreferredStrategy extends com.taobao.homeai.foundation.mtop.strategy.CacheNetStrategy implements CacheReader.CacheSource {

    public static transient volatile IpChange $ipChange;

    /**
     * 1000L forces long arithmetic: 1000*60*60*24*365 = 31,536,000,000 ms (365 days), which would
     * overflow an int.
     */
    private static final long PERIOD_OF_VALIDITY = 1000L * 60 * 60 * 24 * 365;


    public CachePreferredStrategy(CacheGuard guarder) {
        super(guarder);
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ResultCallback callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onExecute.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/foundation/mtop/a;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        // No network call here; the network is reached only through onCacheFailed.
        doFetchCache();
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onExecute.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/foundation/mtop/mtopfit/ICacheRemoteBaseListener;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        doFetchCache();
    }

    @Override
    public void onCacheFailed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCacheFailed.()V", new Object[]{this});
            return;
        }
        super.onCacheFailed();
        // The parent's miss handling runs before the network fallback.
        doFetchNetwork();
    }

    @Override
    public boolean isValidCache(CacheWithTime cachedData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isValidCache.(Lcom/taobao/homeai/foundation/cache/CacheWithTime;)Z", new Object[]{this, cachedData});
        }
        if (cachedData == null) {
            return false;
        }
        // The entry's age is measured against server time, not the device clock, so saveTime must
        // be in the same milliseconds. For example, an entry saved 400 days ago gives about
        // 34,560,000,000 ms, which exceeds the period, so it counts as a miss.
        ServerTimeService timeService = BeanFactory.createBean(ServerTimeService.class);
        return timeService.getServerTime() - cachedData.saveTime < PERIOD_OF_VALIDITY;
    }

    @Override
    public boolean onPreHandleDataError() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onPreHandleDataError.()Z", new Object[]{this});
        }
        // This covers the case where a stale entry caused the network fallback and the request
        // then failed: the stale entry is delivered, and returning true keeps the error from the
        // listener.
        if (mCacheWithTime != null && mCacheWithTime.cacheObj != null) {
            onCacheFetched(mCacheWithTime.cacheObj);
            return true;
        }
        return false;
    }
}
