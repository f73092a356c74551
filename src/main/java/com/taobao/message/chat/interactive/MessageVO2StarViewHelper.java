package com.taobao.message.chat.interactive;

import com.taobao.message.kit.ConfigManager;

/**
 * Whether message pages show the like and comment bar (Orange mpm_business_switch/enableStarAndComm) and, in it, the
 * like button (enableStar); both on unless switched off.
 */
public class MessageVO2StarViewHelper {

    private static boolean on(String key) {
        return !"0".equals(ConfigManager.getInstance().getConfigurableInfoProvider()
                .getConfig("mpm_business_switch", key, "1"));
    }

    public static boolean isStarAndCommViewShow() {
        return on("enableStarAndComm");
    }

    public static boolean isStarViewShow() {
        return on("enableStar");
    }
}
