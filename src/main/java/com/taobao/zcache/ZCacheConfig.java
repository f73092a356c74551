package com.taobao.zcache;

/** Where the pack config and zips are fetched from, and how often the config is renewed (seconds). */
public class ZCacheConfig {

    public String configPrefixRelease;
    public String zipPrefixRelease;
    public double configUpdateInterval;
}
