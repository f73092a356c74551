/*
 * Joins each origin's IP with a trailing space and writes the host and that list to the debug log.
 */
package com.zenrelin.httpdns;

import java.util.List;

/**
 * 数据采集：测试域名的解析结果只写进日志，不上报
 */
public class DataCollection {

    public static void sendDataCollection(String host, List<HttpDnsOrigin> origins) {
        StringBuilder ips = new StringBuilder();
        // origins must not be null; an empty list logs the host with no IPs.
        for (HttpDnsOrigin origin : origins) {
            ips.append(origin.getIp()).append(' ');
        }
        HttpDnsLog.Logd("httpdns", "data collection " + host + ": " + ips);
    }
}
