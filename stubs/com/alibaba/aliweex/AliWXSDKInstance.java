// Stand-in for the Weex container SDK's instance: a Weex page with the container's navigation bar, which the page's
// navigator shows, hides or makes transparent. No container draws a bar here, so each call is taken as done.
package com.alibaba.aliweex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.l;

public class AliWXSDKInstance extends l {

    /** The container's navigation bar of the page. */
    public static class NavigationBar {

        public boolean show(WXSDKInstance instance, JSONObject options) {
            return true;
        }

        public boolean hide(WXSDKInstance instance, JSONObject options) {
            return true;
        }

        /** transparence "true" makes the bar see-through, anything else opaque. */
        public boolean setTransparent(WXSDKInstance instance, JSONObject options) {
            return true;
        }
    }

    private final NavigationBar navigationBar = new NavigationBar();

    public AliWXSDKInstance(Context context) {
        super(context);
    }

    public NavigationBar b() {
        return navigationBar;
    }
}
