package app.support;

import android.content.Context;

import com.taobao.taobaoavsdk.cache.library.ProxyCacheServer;

/**
 * Holds the one local video cache proxy of the app and answers whether a video is cached.
 */
public class ProxyUrlUtils {

    private static ProxyCacheServer proxyServer;

    public static synchronized void init(Context context) {
        getProxyServer(context);
    }

    public static synchronized ProxyCacheServer getProxyServer(Context context) {
        if (proxyServer == null) {
            proxyServer = new ProxyCacheServer(context.getApplicationContext());
        }
        return proxyServer;
    }

    /**
     * The proxy URL of a video that is fully cached, or null when it is not.
     */
    public static String getCachedUrl(Context context, String url) {
        ProxyCacheServer server = getProxyServer(context);
        if (url != null && server.isEnabled() && server.isCached(url)) {
            return server.getProxyUrl(url);
        }
        return null;
    }
}
