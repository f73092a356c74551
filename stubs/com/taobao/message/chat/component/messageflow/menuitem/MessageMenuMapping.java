// Stand-in for the message chat kit's menu mapping: the default list (a JSON array of menu item names) a menu key shows unless configured otherwise.
package com.taobao.message.chat.component.messageflow.menuitem;

import java.util.HashMap;
import java.util.Map;

public class MessageMenuMapping {
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    public static void configDefault(String menuKey, String itemNames) {
        DEFAULTS.put(menuKey, itemNames);
    }
}
