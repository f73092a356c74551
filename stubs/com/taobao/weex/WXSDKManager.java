// Stand-in for the Weex SDK's manager: the engine's adapters, its UI thread and the live instances by id. The Weex
// stand-in registers no image loader adapter.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.WXFontAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final Map<String, WeakReference<WXSDKInstance>> instances = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void addInstance(WXSDKInstance instance) {
        instances.put(instance.N(), new WeakReference<>(instance));
    }

    /** The live render instance (a page the engine renders) with the id; null when there is none. */
    public l getSDKInstance(String instanceId) {
        WeakReference<WXSDKInstance> ref = instanceId == null ? null : instances.get(instanceId);
        WXSDKInstance instance = ref == null ? null : ref.get();
        return instance instanceof l ? (l) instance : null;
    }

    private final WXFontAdapter fontAdapter = new WXFontAdapter();

    public WXFontAdapter getFontAdapter() {
        return fontAdapter;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return null;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }
}
