/*
 * Maps each main-tab route pattern to the fragment class that serves it, filled once in the
 * constructor.
 */
package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the main-tab fragments marked with @RouterRule: route pattern to fragment class name.
 */
public class MainTabRouteRule extends LinkedHashMap<String, String> {

    /**
     * LinkedHashMap keeps these entries in the order they are put, and a repeated pattern would
     * replace its earlier class.
     */
    public MainTabRouteRule() {
        // The bracketed query value is stored as part of the pattern text; this map does no
        // matching itself.
        put("tphome://m.tphome.com/main?tab=[tab]", "com.taobao.tphome.homepage.fragment.MainFragment");
        put("tphome://m.tphome.com/mall", "com.taobao.tphome.mall.fragment.TPHMallFragment");
        put("tphome://m.tphome.com/decoration", "com.taobao.tphome.tphome_myhouse.TPHDecorationMyHouseFragment");
        put("tphome://m.tphome.com/mine", "com.taobao.tphome.mine.TPHMineFragment");
        put("tphome://m.tphome.com/minetab", "com.taobao.tphome.mine.TPHMineContentFragment");
        put("tphome://m.tphome.com/mainCart", "com.taobao.tphome.cart.UltronCartFragment");
        put("tphome://m.tphome.com/messagefragment", "com.taobao.homeai.message.ui.MessageFragment");
        put("ihome://m.ihome.com/messageEnter", "com.taobao.homeai.message.ui.TestMsgFragment");
    }
}
