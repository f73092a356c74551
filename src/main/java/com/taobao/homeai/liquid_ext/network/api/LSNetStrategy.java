/*
 * Choices for how a request uses cache and network; each constant's string equals its own name and
 * is returned by getStrategy.
 */
package com.taobao.homeai.liquid_ext.network.api;

public enum LSNetStrategy {
    /**
     * 只请求接口
     */
    NET_ONLY("NET_ONLY"),

    CACHE_NET("CACHE_NET"),

    /**
     * 只请求缓存
     */
    CACHE_ONLY("CACHE_ONLY"),
    NET_UPDATE_CACHE("NET_UPDATE_CACHE"),
    NET_CACHE("NET_CACHE");


    private String strategy;

    LSNetStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getStrategy() {
        return strategy;
    }
}
