package com.taobao.taopai.business.session;

import com.taobao.orange.OrangeConfig;

import app.support.Mapper;

/**
 * Resolves engine options from the app's "taopai" Orange settings, when no other resolver is set.
 */
class FallbackResolver implements Mapper<String, String> {

    static final String NAMESPACE = "taopai";

    @Override
    public String apply(String key) {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
    }
}
