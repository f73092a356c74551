// Stand-in for the ZCache native core: what the core asks of the app (network, logs, stats, events).
package com.taobao.zcache.core;

import java.util.Map;

public interface IZCacheProxy {

    void sendRequest(ProxyRequest proxyRequest, ProxyRequestCallback callback);

    NetworkStatus networkStatus();

    void log(LogLevel logLevel, String event, String msg);

    void onFirstUpdateQueueFinished(int count);

    void onPackUpdated(String packName);

    void commitMonitor(String point, Map<String, String> dimensions, Map<String, Double> metrics);
}
