// Stand-in for the message kit's unit center (IM card templates): its switches. The vertical (component framework) card layout is off unless the message config turns it on.
package com.taobao.unit.center.util;

import com.taobao.message.kit.config.ConfigCenterManager;

public class ConfigUtil {
    public static boolean supportVerticalLayout() {
        return "1".equals(ConfigCenterManager.getBusinessConfig("supportVerticalLayout", "0"));
    }
}
