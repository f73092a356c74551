/*
 * Process-wide singleton that keeps one WasmWorker per app id. createWasm starts a worker bound to
 * the app's Activity. The load methods take wasm bytes from the app's resource provider, from
 * ZCache or from assets, and pass them to that app's worker, returning the worker's int result.
 * They return 0 when the app id is empty, no worker exists or no bytes are found. getWorkerId
 * exposes the worker's handle, and removeWasmWorker stops it and forgets it. createWasm must run
 * first for an app, or every load call for it returns 0.
 */
package com.alibaba.triver.wasm;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.wasm.android.worker.WasmWorker;
import com.taobao.zcache.ZCacheFacade;
import com.taobao.zcache.model.ZCacheResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Keep
public class WasmManager {

    private static final String TAG = "WasmManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile WasmManager sInstance;
    /**
     * Keyed by app id, holding at most one worker per app.
     */
    private Map<String, WasmWorker> mWasmWorkers = new HashMap<String, WasmWorker>();

    private WasmManager() {}

    public static WasmManager getInstance() {
        if (sInstance == null) {
            synchronized (WasmManager.class) {
                if (sInstance == null) {
                    sInstance = new WasmManager();
                }
            }
        }
        return sInstance;
    }

    public void createWasm(App app) {
        if (null == app) {
            return;
        }

        // A second create for the same app keeps the existing worker and starts nothing new.
        if (mWasmWorkers.containsKey(app.getAppId())) {
            return ;
        }

        // The worker is built from an Activity; with any other context nothing is registered, so
        // later lookups for this app return 0.
        if (app.getAppContext() != null && app.getAppContext().getContext() instanceof Activity) {
            WasmWorker wasmWorker = new WasmWorker((Activity) app.getAppContext().getContext());
            wasmWorker.start();
            mWasmWorkers.put(app.getAppId(), wasmWorker);
            return ;
        }

        RVLogger.e(TAG, "Can't get correct Activity context");
    }

    public void removeWasmWorker(String appId) {
        if (mWasmWorkers.containsKey(appId)) {
            WasmWorker wasmWorker = mWasmWorkers.get(appId);
            // The worker is stopped before its entry is removed from the map.
            wasmWorker.stop();
            mWasmWorkers.remove(appId);
        }
    }

    /**
     * Does nothing for app ids without a worker.
     */
    public void unloadWasmInstance(String appId, int handle) {
        if (mWasmWorkers.containsKey(appId)) {
            mWasmWorkers.get(appId).unloadWasm(handle);
        }
    }

    public int loadWasmToWasmWorker(String appId, String wasmName, String url) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }

        WasmWorker wasmWorker = mWasmWorkers.get(appId);

        if (wasmWorker == null) {
            return 0;
        }

        // The load context only carries the url and its default fallback flag into the query
        // below.
        ResourceLoadContext loadContext = ResourceLoadContext.newBuilder().originUrl(url).build();

        Resource resource = null;
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(appId);
        ResourceQuery wasmQuery = ResourceQuery.asUrl(loadContext.originUrl)
            .setCanUseFallback(loadContext.canUseFallback).setNeedAutoCompleteHost();
        // Without a content provider the resource stays null and the method returns 0.
        if (resourceContext.getContentProvider() != null) {
            resource = resourceContext.getContentProvider().getRawResource(wasmQuery);
        }

        if (resource != null) {
            return wasmWorker.loadWasm(wasmName, resource.getBytes());
        }

        return 0;
    }

    public int loadZcacheWasmToWasmWorker(String appId, String wasmName, String url) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }

        WasmWorker wasmWorker = mWasmWorkers.get(appId);

        if (wasmWorker == null) {
            return 0;
        }

        // A null response or a null stream skips the copy and yields 0.
        ZCacheResourceResponse response = ZCacheFacade.getInstance().getResource(url);

        if (response != null && response.inputStream != null) {
            try {
                InputStream inputStream = response.inputStream;
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                // Copies the stream into memory up to 4096 bytes per read; a 10,000-byte module
                // needs at least three reads before read returns -1.
                int bufferSize = 1024 * 4;
                byte[] buffer = new byte[bufferSize];

                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }

                // Any exception while reading or loading is logged and the method falls through to
                // return 0.
                return wasmWorker.loadWasm(wasmName, byteBuffer.toByteArray());
            } catch (Exception e) {
                RVLogger.e(TAG, "");
            }
        }

        return 0;
    }

    public int loadAssetToWasmWorker(String appId, String filePath) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }

        WasmWorker wasmWorker = mWasmWorkers.get(appId);

        if (wasmWorker == null) {
            return 0;
        }

        // Assets are read through the application context, not the app's Activity.
        return wasmWorker.loadWasmFromAssets(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), filePath);
    }

    public int getWorkerId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }

        WasmWorker wasmWorker = mWasmWorkers.get(appId);

        if (wasmWorker == null) {
            return 0;
        }

        // WasmInitPoint treats a nonzero result as proof that a worker is registered for the app.
        return wasmWorker.getHandle();
    }
}
