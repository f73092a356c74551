package com.taobao.wopccore.service;

/** The authorization settings as AuthConfigProvider serves them, by key. */
public interface f extends AuthConfigService {

    String a(String key);
}
