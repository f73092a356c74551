/*
 * Builds and runs one network request from a data object and a listener. The five strategy methods
 * each replace the stored strategy and return the builder for chaining, so the last one called is
 * the one used. execute runs the strategy only when one is set and the listener is an
 * ICacheRemoteBaseListener. Otherwise it builds a RemoteBusiness with the app ttid, wraps the
 * listener in FDRemoteListener unless config disables history upload, and starts the request.
 * cancel applies the same test to choose between interrupting the strategy and cancelling the
 * RemoteBusiness.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.fd.FDRemoteListener;
import com.taobao.homeai.liquid_ext.network.core.mtop.strategy.CacheNetStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.strategy.CacheOnlyStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.strategy.NetOnlyStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.strategy.NetPreferredStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.strategy.NetWithCacheStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.strategy.RequestStrategy;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequestBuilder {

    public static transient volatile IpChange $ipChange;

    private IMTOPDataObject dataObject;
    private IRemoteBaseListener listener;
    /**
     * Starts false, and execute calls useWua on the direct request only when it is true.
     */
    private boolean wuaEnabled = false;
    /**
     * Null until a direct-path execute, and each such execute replaces it with a new instance, so
     * cancel reaches only the latest request.
     */
    public RemoteBusiness remoteBusiness;
    /**
     * Passed to the strategy on execute, and null when the builder comes from the two-argument
     * create.
     */
    public final Class<?> dataClass;
    /**
     * Null until one of the strategy methods is called, and execute then takes the direct path.
     */
    private RequestStrategy strategy;
    /**
     * Private constructor, so instances come only from the static create methods.
     */
    private MtopRequestBuilder(IMTOPDataObject dataObject, IRemoteBaseListener listener, Class<?> clazz) {
        super();
        this.dataObject = dataObject;
        this.listener = listener;
        this.dataClass = clazz;
    }

    public static MtopRequestBuilder create(IMTOPDataObject dataObject, IRemoteBaseListener listener) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("a.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/tao/remotebusiness/IRemoteBaseListener;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{dataObject, listener});
        } else {
            // Same as the three-argument form with a null data class.
            return create(dataObject, listener, null);
        }
    }

    public static MtopRequestBuilder create(IMTOPDataObject dataObject, IRemoteBaseListener listener, Class<?> clazz) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("a.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/tao/remotebusiness/IRemoteBaseListener;Ljava/lang/Class;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{dataObject, listener, clazz});
        } else {
            return new MtopRequestBuilder(dataObject, listener, clazz);
        }
    }

    /**
     * Interrupts the strategy when execute would use it, otherwise cancels the direct
     * RemoteBusiness request. Before a direct execute, this does nothing.
     */
    public void cancel() {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            ((IpChange) tmpIp).ipc$dispatch("a.()V", new Object[]{this});
        } else {
            // Example: a strategy set with a plain IRemoteBaseListener fails this test, just as it
            // does in execute, so cancel falls through to the RemoteBusiness that execute actually
            // started.
            if (strategy != null && listener instanceof ICacheRemoteBaseListener) {
                strategy.interrupt();
            } else if (remoteBusiness != null) {
                remoteBusiness.cancelRequest();
            }
        }
    }

    public void execute() {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            ((IpChange) tmpIp).ipc$dispatch("b.()V", new Object[]{this});
        } else {

            // A strategy set alongside a listener that is not an ICacheRemoteBaseListener is
            // ignored here. On the strategy path the listener is not wrapped for history.
            if (strategy != null && listener instanceof ICacheRemoteBaseListener) {
                strategy.execute(dataObject, (ICacheRemoteBaseListener) listener, dataClass);
                return;
            }

            // wrap the listener so responses are recorded in the mtop history
            IRemoteBaseListener baseListener = null;
            // With history upload disabled or no listener, baseListener stays null and the raw
            // listener, which may be null, is registered below.
            if (!CommonOrangeConfig.getInstance().isDisableUploadMtopHistory()) {
                if (listener != null) {
                    baseListener = new FDRemoteListener(listener);
                }
            }

            // A fresh RemoteBusiness is built on every direct execute, tagged with the app ttid.
            remoteBusiness = RemoteBusiness.build(dataObject, AppPackageInfo.getTtid());
            if (wuaEnabled) {
                remoteBusiness.useWua();
            }
            // registeListener returns the same RemoteBusiness, which lets startRequest be chained.
            remoteBusiness.registeListener(baseListener != null ? baseListener : listener).startRequest();
        }

    }

    public MtopRequestBuilder netOnly() {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("c.()Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{this});
        } else {
            // The only strategy built without a CacheStrategy.
            strategy = new NetOnlyStrategy();
            return this;
        }
    }

    public MtopRequestBuilder cacheNet(CacheStrategy cacheStrategy) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/network/core/cache/b;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{this, cacheStrategy});
        } else {
            // Each of these methods passes the given CacheStrategy to its strategy's constructor,
            // discarding any earlier strategy.
            strategy = new CacheNetStrategy(cacheStrategy);
            return this;
        }
    }

    public MtopRequestBuilder cacheOnly(CacheStrategy cacheStrategy) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("b.(Lcom/taobao/homeai/liquid_ext/network/core/cache/b;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{this, cacheStrategy});
        } else {
            strategy = new CacheOnlyStrategy(cacheStrategy);
            return this;
        }
    }

    public MtopRequestBuilder netWithCache(CacheStrategy cacheStrategy) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("c.(Lcom/taobao/homeai/liquid_ext/network/core/cache/b;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{this, cacheStrategy});
        } else {
            strategy = new NetWithCacheStrategy(cacheStrategy);
            return this;
        }
    }

    public MtopRequestBuilder netPreferred(CacheStrategy cacheStrategy) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("d.(Lcom/taobao/homeai/liquid_ext/network/core/cache/b;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{this, cacheStrategy});
        } else {
            strategy = new NetPreferredStrategy(cacheStrategy);
            return this;
        }
    }

}
