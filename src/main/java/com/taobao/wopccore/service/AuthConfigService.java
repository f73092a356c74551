package com.taobao.wopccore.service;

/** The authorization settings (strict Weex checks, closeAuth) from the app's config. */
public interface AuthConfigService {

    /** The setting of the key. */
    String a(String key);
}
