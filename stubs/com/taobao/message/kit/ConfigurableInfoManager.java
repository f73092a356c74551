// Stand-in for the message SDK's typed config reader: reads the Orange value under a namespace and key and gives it
// in the type of the default (a number for a number, else the text); no value or one that does not parse gives the default.
package com.taobao.message.kit;

import com.taobao.message.kit.config.ConfigCenterManager;

public class ConfigurableInfoManager {
    private static final ConfigurableInfoManager INSTANCE = new ConfigurableInfoManager();

    public static ConfigurableInfoManager getInstance() {
        return INSTANCE;
    }

    public Object getConfig(String namespace, String key, Object defaultValue) {
        String value = ConfigCenterManager.getConfig(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return value;
    }
}
