package com.taobao.homeai.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Switch for the HomeAi link form, where a "/webActivity" link carries the page to open in its
 * "openURL" parameter. On unless the app config sets "homeAiProtocol" to "false".
 */
public class HomeAiConfig {

    private static final HomeAiConfig instance = new HomeAiConfig();

    private HomeAiConfig() {
    }

    public static HomeAiConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return !"false".equals(OrangeConfig.getInstance().getConfig("ihome_app_config", "homeAiProtocol", "true"));
    }
}
