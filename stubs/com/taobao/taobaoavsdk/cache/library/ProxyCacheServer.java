// Stand-in for the AV SDK's local video proxy cache: no proxy runs here, so URLs are played as given and nothing is cached.
package com.taobao.taobaoavsdk.cache.library;

public class ProxyCacheServer {

    public ProxyCacheServer(android.content.Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isCached(String url) {
        return false;
    }
}
