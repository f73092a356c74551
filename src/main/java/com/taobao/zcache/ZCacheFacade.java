/*
 * Gives a lazily created singleton with deprecated methods that delegate to ZCacheEngine.
 * getResourceWithHeaders turns the engine's ResourceResponse into a ZCacheResourceResponse with a
 * status code and an info string. updatePack wraps the engine's Error type in the wrapper Error
 * for older callers.
 */
package com.taobao.zcache;

import android.support.annotation.Nullable;

import com.taobao.zcache.model.ZCacheResourceResponse;
import com.taobao.zcachecorewrapper.IZCacheCore;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class ZCacheFacade {

    private static ZCacheFacade instance;

    private ZCacheFacade() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ZCacheFacade getInstance() {
        if (instance == null) {
            synchronized (ZCacheFacade.class) {
                if (instance == null) {
                    instance = new ZCacheFacade();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public ZCacheResourceResponse getResource(String url) {
        // Passes an empty header map rather than null.
        return getResourceWithHeaders(url, new HashMap<String, String>());
    }

    @Deprecated
    public ZCacheResourceResponse getResourceWithHeaders(String url, @Nullable Map<String, String> headers) {
        ResourceResponse cacheResponse = ZCacheEngine.fetchResource(new ResourceRequest(url, headers));
        ZCacheResourceResponse response = new ZCacheResourceResponse();

        if (cacheResponse == null) {
            response.isSuccess = false;
            response.status = 0;
            response.zcacheInfo = "NO_RESPONSE";
        } else {

            response.headers = cacheResponse.getHeader();
            // zcacheInfo takes the "X-ZCache-Info" header when present, and "NO_HEADER" otherwise.
            if (response.headers != null && response.headers.containsKey("X-ZCache-Info")) {
                response.zcacheInfo = response.headers.get("X-ZCache-Info");
            } else {
                response.zcacheInfo = "NO_HEADER";
            }

            if (cacheResponse.getError() == null) {
                response.inputStream = new ByteArrayInputStream(cacheResponse.getData());
                response.isSuccess = true;
                response.status = 2;
            } else {
                response.isSuccess = false;
                response.status = 1;
            }
        }

        return response;
    }

    @Deprecated
    public boolean isPackAvailable(String packName) {
        return ZCacheEngine.isPackAvailable(packName);
    }

    @Deprecated
    public void updatePack(String packName, String packInfo, int offlineRetryConfig, final IZCacheCore.UpdateCallback callback) {
        PackRequest request = new PackRequest(packName, packInfo);
        ZCacheEngine.downloadPack(request, new PackUpdateFinishedCallback() {
            @Override
            public void finish(String packName, Error error) {
                // The engine's error, which may be null, is wrapped before it is passed on. The
                // callback is skipped when none was given.
                if (callback != null) callback.finish(packName, new com.taobao.zcachecorewrapper.model.Error(error));
            }
        });
    }

    @Deprecated
    public String getPackPath(String packName, String fileName) {
        return ZCacheEngine.getPackPath(packName, fileName);
    }

    @Deprecated
    public void clearPack(String packName) {
        ZCacheEngine.clearPack(packName);
    }

    @Deprecated
    public void updatePack(String packName) {
        // Passes no finish callback to the engine.
        ZCacheEngine.updatePack(packName, null);
    }

    @Deprecated
    public void clearAll() {
        ZCacheEngine.clearAll();
    }
    
}
