/*
 * Holds the request model and the parsed data cached together under one URL.
 */
package com.taobao.android.bifrost.config;

import com.taobao.android.bifrost.data.NodeBundleWrapper;

import app.support.PageModel;

/**
 * 数据缓存单元
 **/
public class CacheEntry {
    public PageModel request;
    public NodeBundleWrapper data;
}
