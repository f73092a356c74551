/*
 * Process-wide cache mapping a URL to its request PageModel and its response data, reached through
 * the singleton that getInstance creates on first use. Each URL has one CacheEntry whose two
 * halves are set independently. An entry created by setRequest therefore has null data until
 * setData runs for the same URL, and the reverse also holds. The getters return null for an
 * unknown URL or an unset half.
 */
package com.taobao.android.bifrost.config;

import com.taobao.android.bifrost.data.NodeBundleWrapper;

import java.util.HashMap;

import app.support.PageModel;

public class ContextCacheCenter {
    public  enum DataType{request, data}
    private static ContextCacheCenter instance = null;
    private HashMap<String, CacheEntry> cache;

    private ContextCacheCenter() {
        this.cache = new HashMap<>();
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static ContextCacheCenter getInstance() {
        if (instance == null) {
            instance = new ContextCacheCenter();
        }
        return instance;

    }

    /**
     * A null pageModel is ignored and any stored request is kept. Otherwise it replaces the
     * entry's request and leaves its data untouched.
     */
    public void setRequest(String url, PageModel pageModel) {
        if (pageModel == null) {
            return;
        }
        if (cache == null) {
            cache = new HashMap<String, CacheEntry>();
        }
        CacheEntry entry = cache.get(url);
        if (entry == null) {
            CacheEntry pEntry = new CacheEntry();
            pEntry.request = pageModel;
            cache.put(url, pEntry);
        } else {
            entry.request = pageModel;
        }
    }

    /**
     * Unlike setRequest, this stores a null bundleWrapper, which clears the cached data for that
     * URL.
     */
    public void setData(String url, NodeBundleWrapper bundleWrapper) {
        if (cache == null) {
            cache = new HashMap<String, CacheEntry>();
        }
        CacheEntry entry = cache.get(url);
        if (entry == null) {
            CacheEntry pEntry = new CacheEntry();
            pEntry.data = bundleWrapper;
            cache.put(url, pEntry);
        } else {
            entry.data = bundleWrapper;
        }
    }

    public PageModel getRequest(String url) {
        if (cache == null) {
            return null;
        }
        CacheEntry entry = cache.get(url);
        if (entry != null) {
            return entry.request;
        }
        return null;
    }

    public NodeBundleWrapper getData(String url) {
        if (cache == null) {
            return null;
        }
        CacheEntry entry = cache.get(url);
        if (entry != null) {
            return entry.data;
        }
        return null;
    }
}
