// Stand-in for the message SDK's config center: reads Orange.
package com.taobao.message.kit.config;

import com.taobao.orange.OrangeConfig;

public class ConfigCenterManager {
    public static String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
