/*
 * Network-only variant of CacheNetStrategy: onExecute skips the cache read and goes straight to
 * doFetchNetwork. The inherited onDataReceived still saves network responses to the cache on a
 * background thread.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.foundation.mtop.ResultCallback;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Package: com.taobao.homeai.foundation.mtop.strategy
 * <P/>
 * Des: 只从网络拉取数据，网络返回的数据会保存到缓存
 */
public class NetWithCacheStrategy extends CacheNetStrategy {

    public NetWithCacheStrategy(CacheGuard cacheGuarder) {
        super(cacheGuarder);
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ResultCallback listener, Class<?> clazz) {
        // The inherited connectionTimeout is applied inside doFetchNetwork.
        doFetchNetwork();
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener listener, Class<?> clazz) {
        doFetchNetwork();
    }

}
