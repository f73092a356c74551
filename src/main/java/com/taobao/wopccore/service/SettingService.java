package com.taobao.wopccore.service;

/** The open platform's settings by key; null when a setting is not given. */
public interface SettingService {
    String getSetting(String key);
}
