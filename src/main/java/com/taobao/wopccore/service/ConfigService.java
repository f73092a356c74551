package com.taobao.wopccore.service;

/** The open platform's switches (such as closeAuth) by key; null when unset. */
public interface ConfigService {

    String getConfig(String key);
}
