/*
 * Cache-capable strategy that always starts from the network. The CacheStrategy given to the
 * constructor goes to CacheNetStrategy, and both onExecute overloads call only the inherited
 * doFetchNetwork.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.taobao.homeai.liquid_ext.network.core.cache.CacheStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.ResponseHandler;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NetWithCacheStrategy extends CacheNetStrategy {

    public NetWithCacheStrategy(CacheStrategy cacheStrategy) {
        super(cacheStrategy);
    }

    @Override
    public void onExecute(IMTOPDataObject requestParam,
                          final ResponseHandler listener,
                          final Class<?> responseClz) {
        // The method's own arguments are ignored, and the ResponseHandler overload behaves the
        // same as the listener overload below.
        doFetchNetwork();


    }

    @Override
    public void onExecute(IMTOPDataObject requestParam,
                          final ICacheRemoteBaseListener listener,
                          final Class<?> responseClz) {
        doFetchNetwork();
    }


}
