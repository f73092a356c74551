/*
 * Holds the one shared instance that stands as the source of resolve events.
 */
package com.zenrelin.httpdns;

/**
 * httpdns 实例，解析事件的来源
 */
public class HttpDns {

    private static final HttpDns INSTANCE = new HttpDns();

    public static HttpDns getInstance() {
        return INSTANCE;
    }
}
