// Stand-in for the ZCache native core's interface: packs by name, resources by url, prefetch and the developer tools.
package com.taobao.zcache.core;

import com.taobao.zcache.ResourceResponse;

import java.util.List;
import java.util.Map;

public interface IZCacheCore {

    interface UpdateCallback {
        /** errCode 0 is success. */
        void finish(String packName, int errCode, String errMsg);
    }

    interface DevCallback {
        void finish(boolean success, String params);
    }

    void setup(int environment, String ttid, String appKey, String appSecret, String configPrefix, String zipPrefix);

    ResourceResponse getResource(String url, Map<String, String> headers);

    boolean isPackAvailable(String packName);

    String getPackPath(String packName, String fileName);

    void updatePack(String packName, String packInfo, UpdateCallback callback);

    void removePack(String packName);

    void removeAllPacks();

    void prefetch(List<String> urls);

    void invokeDev(String method, String params, DevCallback callback);
}
