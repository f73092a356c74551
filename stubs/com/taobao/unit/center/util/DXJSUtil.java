// Stand-in for the unit center's renderer check: whether the Weex renderer is in the app.
package com.taobao.unit.center.util;

public class DXJSUtil {
    public static final DXJSUtil INSTANCE = new DXJSUtil();

    public boolean hasWeex() {
        try {
            Class.forName("com.taobao.weex.WXSDKEngine");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
