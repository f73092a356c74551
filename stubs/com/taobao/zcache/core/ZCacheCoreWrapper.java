// Stand-in for the ZCache native core. There is no pack server to download packs from, so no pack is
// ever installed: no resource is found, no pack is available, updates fail and prefetch fetches nothing.
package com.taobao.zcache.core;

import android.content.Context;

import com.taobao.zcache.ResourceResponse;

import java.util.List;
import java.util.Map;

public class ZCacheCoreWrapper implements IZCacheCore {

    private final IZCacheProxy proxy;

    public ZCacheCoreWrapper(IZCacheProxy proxy, Context context) {
        this.proxy = proxy;
    }

    @Override
    public void setup(int environment, String ttid, String appKey, String appSecret, String configPrefix, String zipPrefix) {
        proxy.onFirstUpdateQueueFinished(0);
    }

    @Override
    public ResourceResponse getResource(String url, Map<String, String> headers) {
        return null;
    }

    @Override
    public boolean isPackAvailable(String packName) {
        return false;
    }

    @Override
    public String getPackPath(String packName, String fileName) {
        return null;
    }

    @Override
    public void updatePack(String packName, String packInfo, UpdateCallback callback) {
        proxy.log(LogLevel.Warn, "ZCache/Update", "no pack server for " + packName);
        if (callback != null) {
            callback.finish(packName, -2, "no pack server");
        }
    }

    @Override
    public void removePack(String packName) {
    }

    @Override
    public void removeAllPacks() {
    }

    @Override
    public void prefetch(List<String> urls) {
    }

    @Override
    public void invokeDev(String method, String params, DevCallback callback) {
        callback.finish(false, "{\"message\":\"no developer tools in this core\"}");
    }
}
