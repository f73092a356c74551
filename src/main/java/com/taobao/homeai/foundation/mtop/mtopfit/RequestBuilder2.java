/*
 * Collects an mtop request object, a listener, an optional result class and request settings (wua,
 * POST, connection timeout, cache or network strategy) through chained calls that each return the
 * same builder. Calling execute, or its alias startRequest, takes one of two paths. If a strategy
 * is set and the listener is an ICacheRemoteBaseListener, the strategy runs the request. Otherwise
 * a RemoteBusiness is built, set up from the stored settings and started. Settings must be made
 * before execute, since they are read only there, and cancel acts on whichever path has a strategy
 * or a started request.
 */
package com.taobao.homeai.foundation.mtop.mtopfit;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.foundation.mtop.fd.FDRemoteListener;
import com.taobao.homeai.foundation.mtop.strategy.CacheNetStrategy;
import com.taobao.homeai.foundation.mtop.strategy.CacheOnlyStrategy;
import com.taobao.homeai.foundation.mtop.strategy.MtopStrategy;
import com.taobao.homeai.foundation.mtop.strategy.NetOnlyStrategy;
import com.taobao.homeai.foundation.mtop.strategy.NetPreferredStrategy;
import com.taobao.homeai.foundation.mtop.strategy.NetWithCacheStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;

public class RequestBuilder2 {
    private IMTOPDataObject request;
    private IRemoteBaseListener listener;
    private boolean wuaEnabled = false;
    private boolean postEnabled = false;
    /**
     * A value of -1 means unset: the direct path applies only values above 0, and BaseStrategy
     * likewise keeps only positive values.
     */
    private int connectionTimeout = -1;
    /**
     * Each use* call replaces the previous strategy, so only the last one chosen takes effect.
     */
    private MtopStrategy strategy;
    /**
     * Stays null when built through the two-argument create, in which case BaseStrategy skips
     * deserialization and passes only the raw string.
     */
    public final Class<?> dataClass;
    /**
     * Remains null until execute takes the direct path, which is why cancel checks it before
     * cancelling.
     */
    public RemoteBusiness remoteBusiness;

    private RequestBuilder2(IMTOPDataObject requestObject, IRemoteBaseListener listener, Class<?> dataClass) {
        this.request = requestObject;
        this.listener = listener;
        this.dataClass = dataClass;
    }

    public static RequestBuilder2 create(IMTOPDataObject requestObject, IRemoteBaseListener listener) {
        return create(requestObject, listener, null);
    }

    public static RequestBuilder2 create(IMTOPDataObject requestObject, IRemoteBaseListener listener, Class<?> dataClass) {
        return new RequestBuilder2(requestObject, listener, dataClass);
    }

    public RequestBuilder2 enableWua() {
        this.wuaEnabled = true;
        return this;
    }

    public RequestBuilder2 enablePost() {
        this.postEnabled = true;
        return this;
    }

    /**
     * A set strategy is interrupted, and remoteBusiness is cancelled whenever a direct request
     * was started.
     */
    public void cancel(){
        if (strategy != null){
            strategy.interrupt();
        }
        if (remoteBusiness != null){
            remoteBusiness.cancelRequest();
        }
    }

    public void execute() {
        // 封装自定义Strategy
        if (strategy != null && listener instanceof ICacheRemoteBaseListener) {
            strategy.execute(request, (ICacheRemoteBaseListener) listener, dataClass, connectionTimeout);
            return;
        }

        remoteBusiness = RemoteBusiness.build(request, AppPackageInfo.getTtid());
        if (wuaEnabled) remoteBusiness.useWua();
        // For example, the default -1 or a value of 0 leaves the RemoteBusiness default timeout in
        // place, while 5000 sets it to 5000 ms.
        if (connectionTimeout > 0)
            remoteBusiness.setConnectionTimeoutMilliSecond(connectionTimeout);
        if (postEnabled) remoteBusiness.reqMethod(MethodEnum.POST);

        // Responses are recorded in the mtop history unless remote config turns it off.
        IRemoteBaseListener baseListener = listener;
        // A null listener is registered as null without wrapping.
        if (listener != null && !CommonOrangeConfig.isDisableUploadMtopHistory()) {
            baseListener = new FDRemoteListener(listener);
        }
        // The listener is registered before startRequest so that no response arrives before a
        // handler is attached.
        remoteBusiness.
                registeListener(baseListener).
                startRequest();
    }

    public void startRequest() {
        execute();
    }

    public RequestBuilder2 useNetOnly() {
        strategy = new NetOnlyStrategy();
        return this;
    }

    public RequestBuilder2 useCacheNet(CacheGuard guard) {
        strategy = new CacheNetStrategy(guard);
        return this;
    }

    public RequestBuilder2 useCacheOnly(CacheGuard guard) {
        strategy = new CacheOnlyStrategy(guard);
        return this;
    }

    public RequestBuilder2 useNetWithCache(CacheGuard guard) {
        strategy = new NetWithCacheStrategy(guard);
        return this;
    }

    public RequestBuilder2 useNetPreferred(CacheGuard guard) {
        strategy = new NetPreferredStrategy(guard);
        return this;
    }

    /**
     * Any int is accepted here; values of 0 or less are later ignored on both execution paths.
     */
    public RequestBuilder2 setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }
}
