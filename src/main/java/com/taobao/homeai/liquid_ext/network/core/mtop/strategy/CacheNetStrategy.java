/*
 * Reads a cached response first and then, unless cacheOnly is set, issues the network request;
 * network data that passes the guard is written back to the cache. Both the read and the write use
 * the same key, taken from cacheGuarder when present or else from CacheKeys. A cache hit goes
 * through onDataReceived with fromCache true, so the base reports it as onCacheSuccess. Network
 * data reaches the overridden onDataReceived with fromCache false, which deserializes it through
 * the base, asks cacheGuarder whether it may be stored, and saves it.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheKeys;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheReader;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheStore;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheStrategy;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheWithTime;
import com.taobao.homeai.liquid_ext.network.core.mtop.ResponseHandler;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.MtopRequestBuilder;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CacheNetStrategy
 * <p>
 * 缓存网络策略，先读取缓存，再请求网络
 * 请求结果进行缓存
 *
 */
public class CacheNetStrategy extends BaseStrategy implements CacheReader.CacheSource {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "CacheNetStrategy";
    /**
     * Stays null until doFetchNetwork runs; interrupt cancels it only when it is set.
     */
    public MtopRequestBuilder mtopRequester;
    /**
     * Set by CacheOnlyStrategy's constructor to skip the network step.
     */
    public boolean cacheOnly = false;
    /**
     * May be null; in that case keys come from CacheKeys.buildCacheKey and every network response
     * is saved.
     */
    public CacheStrategy cacheGuarder;
    /**
     * Keeps the last loaded entry after doFetchCache; a null entry or a null cacheObj counts as a
     * miss.
     */
    public CacheWithTime mCacheWithTime;

    public CacheNetStrategy(CacheStrategy guarder) {
        cacheGuarder = guarder;
    }

    private void doStrategy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doStrategy.()V", new Object[]{this});
            return;
        }
        // The cache read returns synchronously, so cached data reaches the listener before the
        // network request starts.
        doFetchCache();
        if (!cacheOnly) {
            doFetchNetwork();
        }
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ResponseHandler callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onExecute.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/liquid_ext/network/core/mtop/a;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        doStrategy();
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener callback, Class<?> dataClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onExecute.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/ICacheRemoteBaseListener;Ljava/lang/Class;)V", new Object[]{this, mtopRequest, callback, dataClass});
            return;
        }
        doStrategy();
    }

    public void doFetchCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doFetchCache.()V", new Object[]{this});
            return;
        }
        CacheReader reader = new CacheReader(this);
        // The key expression must match the one in saveToCache, or saved responses would never be
        // found.
        mCacheWithTime = (CacheWithTime) reader.loadCache(cacheGuarder != null ? cacheGuarder.createCacheKey(mMtopRequest) : CacheKeys.buildCacheKey(mMtopRequest));
        if (isValidCache(mCacheWithTime)) {
            onCacheFetched(mCacheWithTime.cacheObj);
        } else {
            onCacheFailed();
        }
    }

    public boolean isValidCache(CacheWithTime cachedData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isValidCache.(Lcom/taobao/homeai/liquid_ext/network/core/cache/CacheWithTime;)Z", new Object[]{this, cachedData});
        }
        // Any stored entry with a non-null payload is valid here, however old it is.
        return cachedData != null && cachedData.cacheObj != null;
    }


    public void onCacheFetched(Serializable data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCacheFetched.(Ljava/io/Serializable;)V", new Object[]{this, data});
            return;
        }
        // The cached payload's toString() is used as the JSON text for deserialization.
        onDataReceived(data.toString(), true);
    }

    public void onCacheFailed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCacheFailed.()V", new Object[]{this});
            return;
        }
        DebugBoxLogger.logDebug(TAG, "load cache failed!");
        // onCacheFail fires on every miss, even when a network request follows.
        if (mCacheRemoteBaseListener!=null) {
            // 只要缓存不可读，就报错
            mCacheRemoteBaseListener.onCacheFail();
        }
    }


    public void doFetchNetwork() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doFetchNetwork.()V", new Object[]{this});
            return;
        }
        // This passes this strategy, an IRemoteBaseListener, to the builder. Each call creates a
        // new requester and replaces the reference interrupt uses.
        mtopRequester = MtopRequestBuilder.create(mMtopRequest, this);
        mtopRequester.execute();
    }


    public void saveToCache(String json) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveToCache.(Ljava/lang/String;)V", new Object[]{this, json});
            return;
        }
        CacheStore store = new CacheStore();
        store.saveCache(cacheGuarder != null ? cacheGuarder.createCacheKey(mMtopRequest) : CacheKeys.buildCacheKey(mMtopRequest), json);
    }

    @Override
    public boolean onDataReceived(String json, boolean fromCahce) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onDataReceived.(Ljava/lang/String;Z)Z", new Object[]{this, json, new Boolean(fromCahce)});
        }
        // The base runs first, so deserialization and any cache callback happen before the caching
        // decision; its return value is not used.
        super.onDataReceived(json, fromCahce);
        if (!fromCahce) {
            JSONObject jsonObject = null;
            try {
                // Malformed JSON leaves jsonObject null, and that null is still passed to
                // isCacheable.
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning false marks a guard rejection: nothing is saved, and with
            // bFailWhenCacheGuardFail set, onSuccess reports an error instead.
            if (cacheGuarder!=null&&!cacheGuarder.isCacheable(jsonObject)) {
                return false;
            }
            saveToCache(json);
        }
        // Data read from the cache always returns true and is never written back.
        return true;
    }

    @Override
    public boolean interrupt() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("interrupt.()Z", new Object[]{this});
        }
        // The network request is cancelled first. After a cache hit, mDone is already true, so
        // super.interrupt then returns false and leaves mCancelled unset.
        if (mtopRequester != null)
            mtopRequester.cancel();
        return super.interrupt();
    }
}
