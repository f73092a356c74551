package com.alibaba.motu.crashreportadapter;

/**
 * Source of the sampling config, a JSON object of business type to rate out of 10000; null when it
 * has none.
 */
public interface ConfigProvider {
    String getConfig();
}
