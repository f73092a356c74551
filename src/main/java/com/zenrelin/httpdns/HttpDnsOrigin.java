/*
 * Immutable value for one resolved address, fixed at construction.
 */
package com.zenrelin.httpdns;

/**
 * 域名解析出的一个地址：ip、端口（http、https、扩展）、过期时间和是否支持 spdy
 */
public class HttpDnsOrigin {

    private final String ip;
    private final int port;
    private final int sport;
    /**
     * Stored and written to the cache file as given; no unit or expiry check happens here.
     */
    private final long ttl;
    private final boolean spdy;
    private final int eport;

    public HttpDnsOrigin(String ip, int port, int sport, long ttl, boolean spdy, int eport) {
        this.ip = ip;
        this.port = port;
        this.sport = sport;
        this.ttl = ttl;
        this.spdy = spdy;
        this.eport = eport;
    }

    /**
     * Short form for a plain address: sport and eport are 0 and spdy is false.
     */
    public HttpDnsOrigin(String ip, int port, long ttl) {
        this(ip, port, 0, ttl, false, 0);
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getSport() {
        return sport;
    }

    public long getTtl() {
        return ttl;
    }

    public boolean isSpdy() {
        return spdy;
    }

    public int getEport() {
        return eport;
    }
}
