/*
 * Keeps the resolver's shared run state: the server's domain, its address list, a rotation start,
 * a failure count and a service switch. Callers check canHttpDnsQuery before a query, ask getUrl
 * for the endpoint and report failures with failCountInc. setServerArgs installs fresh server
 * addresses and clears the failure count. Every method that reads or changes the mutable fields is
 * synchronized on the one instance, so the list and counters stay consistent across threads.
 */
package com.zenrelin.httpdns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * httpdns 的运行参数：服务器的域名和地址、失败计数、超时和服务开关
 */
public class HttpDnsArgs {

    /** 连续失败达到这个次数后停止查询 */
    private static final int MAX_FAIL_COUNT = 5;
    private static final String QUERY_PATH = "/dns";

    private static final HttpDnsArgs INSTANCE = new HttpDnsArgs();

    private final String serverDomain = "httpdns.example";
    private final List<String> serverIps = new ArrayList<>();
    /**
     * Rotation offset that getUrl adds to the query number; it is only set through setServerArgs.
     */
    private int serverRand;
    /**
     * Failures since the last setServerArgs; once it reaches MAX_FAIL_COUNT, canHttpDnsQuery turns
     * false.
     */
    private int failCount;
    private boolean canClientService = true;
    private boolean domainTimeout;

    public static HttpDnsArgs getInstance() {
        return INSTANCE;
    }

    public static boolean enableDebug() {
        return false;
    }

    public static boolean canDataCollection() {
        return false;
    }

    public String getHttpDnsServerDomain() {
        return serverDomain;
    }

    /** 还没有服务器地址时，先解析服务器自己的域名 */
    public synchronized boolean isNeedUpdateHttpDnsServer() {
        return serverIps.isEmpty();
    }

    public synchronized boolean canHttpDnsQuery() {
        // Both conditions must hold: with failCount at 4 queries still go out, and the fifth
        // failure stops them until setServerArgs resets the count.
        return canClientService && failCount < MAX_FAIL_COUNT;
    }

    public String getDomainUrl() {
        return "http://" + serverDomain + QUERY_PATH;
    }

    /** 依次轮换服务器地址；没有地址或要求换服务器时用域名 */
    public synchronized String getUrl(boolean changeServer, int queryNumber) {
        if (changeServer || serverIps.isEmpty()) {
            return getDomainUrl();
        }
        // Round robin over the addresses: with rand 3 and three addresses, query 0 uses index
        // (3+0)%3 = 0, query 1 uses index 1 and query 2 uses index 2.
        return "http://" + serverIps.get((serverRand + queryNumber) % serverIps.size()) + QUERY_PATH;
    }

    public int getHttpDnsConnectionTimeout() {
        return 10000;
    }

    public int getHttpDnsRequestTimeout() {
        return 10000;
    }

    /** 请求头 hdns：版本和校验码 */
    public String getQueryArgsSecurity(String params, String mc) {
        // Without a checksum the header carries only version 1.0; with one it names version 2.0
        // and appends the checksum.
        return mc == null ? "v=1.0" : "v=2.0&mc=" + mc;
    }

    public synchronized void failCountInc(int queryNumber) {
        failCount++;
    }

    public synchronized void setDomainTimeoutFlags(boolean timeout) {
        domainTimeout = timeout;
    }

    public synchronized void setCanClientService(boolean canClientService) {
        this.canClientService = canClientService;
    }

    /** rand 为 -1 时保留原来的轮换起点 */
    public synchronized void setServerArgs(int rand, ArrayList<String> ips) {
        if (rand != -1) {
            serverRand = Math.abs(rand);
        }
        serverIps.clear();
        serverIps.addAll(ips);
        // New addresses give the servers a fresh start, so the failure count returns to zero and
        // queries can resume if the service switch is on.
        failCount = 0;
    }

    /** 写入缓存文件的服务器记录，没有服务器地址时为 null */
    public synchronized JSONObject getServerCacheLocal() throws JSONException {
        if (serverIps.isEmpty()) {
            return null;
        }
        JSONArray ips = new JSONArray();
        for (String ip : serverIps) {
            ips.put(new JSONObject().put("ip", ip));
        }
        // One object holding host, rand and an ips array of {ip} entries.
        return new JSONObject().put("host", serverDomain).put("rand", serverRand).put("ips", ips);
    }
}
