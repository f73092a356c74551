/*
 * Names the five strategies dispatchByStrategy switches on; each constant carries its own name as
 * a string, returned by getStrategy.
 */
package com.taobao.android.cmykit.liquid.network;

public enum NetStrategy {

    /**
     * 只请求网络
     */
    NET_ONLY("NET_ONLY"),

    CACHE_NET("CACHE_NET"),

    /**
     * 只请求缓存数据，不进行网络请求
     */
    CACHE_ONLY("CACHE_ONLY"),

    NET_UPDATE_CACHE("NET_UPDATE_CACHE"),

    NET_CACHE("NET_CACHE");

    private String strategy;

    NetStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getStrategy() {
        return strategy;
    }
}
