// Stand-in for the message SDK's config center: reads Orange (business switches under mpm_business_switch).
package com.taobao.message.kit.config;

import com.taobao.orange.OrangeConfig;

public class ConfigCenterManager {
    public static String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    public static String getBusinessConfig(String key, String defaultValue) {
        return getConfig("mpm_business_switch", key, defaultValue);
    }
}
