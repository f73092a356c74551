/*
 * Serves an mtop request from a local cache and, unless cacheOnly is set, from the network too,
 * acting as the cache source for CacheReader and the callback target for RequestBuilder2.
 * doStrategy reads the cache first and hands any hit to onDataReceived, then starts the network
 * request. Data arriving with the cache flag false is written back to the cache on a background
 * thread. Subclasses change the order by overriding onExecute, isValidCache and the cache-failure
 * hook.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.foundation.cache.CacheReader;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheWithTime;
import com.taobao.homeai.foundation.cache.CacheWriter;
import com.taobao.homeai.foundation.cache.MtopCacheKeys;
import com.taobao.homeai.foundation.mtop.ResultCallback;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestBuilder2;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.support.BackgroundExecutor;

public class CacheNetStrategy extends BaseStrategy implements CacheReader.CacheSource {
    private static final String TAG = "CacheNetStrategy";

    /**
     * Held so interrupt can cancel the running request; stays null until doFetchNetwork runs.
     */
    public RequestBuilder2 mtopRequester;
    /**
     * Last entry read, kept even when judged invalid so subclasses can fall back to it later.
     */
    public CacheWithTime mCacheWithTime;

    //如果只是抓缓存的缓存取不到，则不发送网络请求，直接放回失败错误
    public boolean cacheOnly = false;

    public CacheGuard cacheGuarder;

    public CacheNetStrategy(CacheGuard cacheGuarder) {
        this.cacheGuarder = cacheGuarder;
    }

    private void doStrategy() {
        //step 1: 取缓存，如果取得到，则优先返回缓存
        doFetchCache();

        //step 2: 取网络数据
        if (!cacheOnly) {
            doFetchNetwork();
        }
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ResultCallback listener, Class<?> clazz) {
        // Both overloads ignore their arguments and work from the inherited mMtopRequest, so that
        // field must already hold the request.
        doStrategy();
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener listener, Class<?> clazz) {
        doStrategy();
    }

    public void doFetchCache() {
        CacheReader mCacheReader = new CacheReader(this);
        // The key comes from the guard when one is set, else from MtopCacheKeys; saveToCache makes
        // the same choice so reads and writes use one key.
        mCacheWithTime = (CacheWithTime) mCacheReader.read(cacheGuarder != null ? cacheGuarder.buildKey(mMtopRequest) : MtopCacheKeys.buildKey(mMtopRequest));
        if (isValidCache(mCacheWithTime))
            onCacheFetched(mCacheWithTime.cacheObj);
        else
            onCacheFailed();
    }

    public boolean isValidCache(CacheWithTime cacheWithTime) {
        return cacheWithTime != null && cacheWithTime.cacheObj != null;
    }

    public void onCacheFetched(Serializable cacheObj) {
        onDataReceived(cacheObj.toString(), true);
    }

    public void onCacheFailed() {
        DebugBoxLogger.logDebug(TAG, "load cache failed!");

        if (mCacheRemoteBaseListener != null)
            mCacheRemoteBaseListener.onCacheFail();
    }

    public void doFetchNetwork() {
        mtopRequester = RequestBuilder2.create(mMtopRequest, this);

        if (connectionTimeout > 0)
            mtopRequester.setConnectionTimeout(connectionTimeout);

        mtopRequester.execute();
    }

    public void saveToCache(final String data) {
        new CacheWriter().save(cacheGuarder != null ? cacheGuarder.buildKey(mMtopRequest) : MtopCacheKeys.buildKey(mMtopRequest), data);
    }

    @Override
    public boolean onDataReceived(final String data, boolean cacheMiss) {
        super.onDataReceived(data, cacheMiss);

        // The flag is true only for data replayed from the cache, so cache hits are never written
        // back; network data is saved off the calling thread.
        if (!cacheMiss)//网络数据类型，则附加到缓存
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    saveToCache(data);
                }
            });
        return true;
    }

    @Override
    public boolean interrupt() {
        // Cancels any started request before the base class interrupt runs.
        if (mtopRequester != null)
            mtopRequester.cancel();

        return super.interrupt();
    }

}
