/*
 * Keeps two shared, insertion-ordered collections: the hosts still waiting to be resolved and, for
 * each resolved host, its list of addresses. A host leaves the waiting set when a result is cached
 * for it, whether that result is a list of addresses or an empty list for a host the answer had
 * none for. Readers get copies or newline-joined strings. getAllCacheFromTable turns the table
 * into JSON for the cache file.
 */
package com.zenrelin.httpdns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 域名解析表：等待解析的域名，以及每个已解析域名的地址列表
 */
public class HttpDnsCacheTable {

    private static final HttpDnsCacheTable INSTANCE = new HttpDnsCacheTable();

    /**
     * LinkedHashSet keeps the order in which hosts were added and ignores duplicates.
     */
    private final Set<String> queryHosts = new LinkedHashSet<>();
    private final Map<String, List<HttpDnsOrigin>> cache = new LinkedHashMap<>();

    public static HttpDnsCacheTable getInstance() {
        return INSTANCE;
    }

    /** 解析表总是存在的 */
    public boolean isNull() {
        return false;
    }

    public synchronized int queryHostNumber() {
        return queryHosts.size();
    }

    public synchronized ArrayList<String> getStringAllQueryHostList() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new ArrayList<>(queryHosts);
    }

    public synchronized ArrayList<String> getStringAllCacheHostList() {
        return new ArrayList<>(cache.keySet());
    }

    /** 每行一个域名，没有时返回 null */
    public String getStringAllQueryHost() {
        // Not synchronized itself; the copy it joins is taken under the lock.
        return joinLines(getStringAllQueryHostList());
    }

    public String getStringAllCacheHost() {
        return joinLines(getStringAllCacheHostList());
    }

    private static String joinLines(List<String> hosts) {
        // An empty list gives null rather than an empty string, so callers can test for no hosts.
        return hosts.isEmpty() ? null : android.text.TextUtils.join("\n", hosts);
    }

    /** 应答里没有地址的域名：不再等待解析，缓存为空列表 */
    public synchronized void removeHostFromQueryToEmpty(String host) {
        queryHosts.remove(host);
        cache.put(host, new ArrayList<HttpDnsOrigin>());
    }

    /** fromFile 为 1 时来自本地缓存文件，文件里的记录不覆盖已有的解析结果 */
    public synchronized void addOriginListToCache(String host, List<HttpDnsOrigin> origins, int fromFile) {
        // A file record for a host that is already in the table, even one cached as empty, is
        // dropped so the newer answer wins; a result with any other fromFile always replaces the
        // entry.
        if (fromFile == 1 && cache.containsKey(host)) {
            return;
        }
        queryHosts.remove(host);
        // Copied so later changes to the caller's list do not alter the table.
        cache.put(host, new ArrayList<>(origins));
    }

    /** 写入缓存文件的格式：每个域名一条，ips 为它的第一个地址 */
    public synchronized JSONArray getAllCacheFromTable() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, List<HttpDnsOrigin>> entry : cache.entrySet()) {
            // Hosts cached with no address are left out of the file.
            if (entry.getValue().isEmpty()) {
                continue;
            }
            // Only the first address is kept: a host with three addresses is written with just the
            // first one.
            HttpDnsOrigin origin = entry.getValue().get(0);
            JSONObject ips = new JSONObject();
            ips.put("ip", origin.getIp());
            ips.put("port", origin.getPort());
            ips.put("sport", origin.getSport());
            ips.put("eport", origin.getEport());
            ips.put("spdy", origin.isSpdy());
            ips.put("ttl", origin.getTtl());
            JSONObject item = new JSONObject();
            item.put("host", entry.getKey());
            item.put("ips", ips);
            array.put(item);
        }
        return array;
    }
}
