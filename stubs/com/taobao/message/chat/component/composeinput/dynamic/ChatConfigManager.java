// Stand-in for the message chat kit's chat config: business switches read from the config center.
package com.taobao.message.chat.component.composeinput.dynamic;

import com.taobao.message.kit.config.ConfigCenterManager;

public class ChatConfigManager {
    private static final ChatConfigManager INSTANCE = new ChatConfigManager();

    public static ChatConfigManager getInstance() {
        return INSTANCE;
    }

    /** Whether a tapped address without a scheme opens as http:// (on unless the switch is "0"). */
    public boolean shouldAppendSchemaForUrl() {
        return !"0".equals(ConfigCenterManager.getBusinessConfig("appendSchemaForUrl", "1"));
    }
}
