// Stand-in for the Ultron cart SDK's tracking (com.alibaba.android.alicart.core.utils): the cart
// page's clicks, exposures and custom events go to the UT stand-in.
package com.alibaba.android.alicart.core.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {

    private static final String PAGE = "Page_ShoppingCart";

    public static void commitEvent(String name, JSONObject args) {
        Map<String, String> params = new HashMap<>();
        if (args != null) {
            for (String key : args.keySet()) {
                params.put(key, args.getString(key));
            }
        }
        EventTrackUtils.trackClickEvent(PAGE, name, params);
    }

    public static void trackExposure(String name) {
        EventTrackUtils.trackClickEvent(PAGE, name, null);
    }

    public static void trackClick(String name, String... args) {
        Map<String, String> params = new HashMap<>();
        for (String arg : args) {
            int split = arg.indexOf('=');
            if (split > 0) {
                params.put(arg.substring(0, split), arg.substring(split + 1));
            }
        }
        EventTrackUtils.trackClickEvent(PAGE, name, params);
    }
}
