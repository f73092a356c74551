package com.taobao.pha.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers of the PHA container: page keys, the user agent, events and tracking.
 */
public class PHAUtils {

    private static final Pattern IP_HOST = Pattern.compile("^[0-9.]+$|^\\[.*\\]$");

    /**
     * A page's key: its URL without query and fragment.
     */
    public static String buildPageKey(Uri uri) {
        return uri == null ? "" : uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    /**
     * Hosts whose manifests are not kept: none, localhost and IP addresses (development servers).
     */
    public static boolean isExcludedHost(String host) {
        return TextUtils.isEmpty(host) || "localhost".equals(host) || IP_HOST.matcher(host).matches();
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return (TextUtils.isEmpty(agent) ? "" : agent + " ") + "PHA/" + PhaRuntime.BUILD_VERSION;
    }

    /**
     * Sends a PHA lifecycle or tab event to UT (event 19999, arg1 the event name).
     */
    public static void trackEvent(String eventName, Object param, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setProperty("param", String.valueOf(param));
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Fires an event (phaappear, appappear) to the container's pages; no page view is kept here,
     * so the event is logged.
     */
    public static void dispatchEvent(String eventName, String data, String target) {
        PHALog.logInfo("dispatch event " + eventName + (TextUtils.isEmpty(data) ? "" : " " + data));
    }

    /**
     * A page path without query, fragment and scheme, so that "https://h/a.html?x=1" and "//h/a.html"
     * name the same page.
     */
    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String result = path.split("[?#]", 2)[0];
        int scheme = result.indexOf("//");
        return scheme > 0 && result.indexOf(':') == scheme - 1 ? result.substring(scheme) : result;
    }

    /**
     * A manifest colour: #RGB, #RRGGBB or #AARRGGBB (and the names Color knows); null when it
     * does not parse.
     */
    public static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Device pixels as CSS pixels (divided by the screen density), e.g. "24" or "24.5".
     */
    public static String toPxString(float px) {
        float css = px / Resources.getSystem().getDisplayMetrics().density;
        return css == (long) css ? String.valueOf((long) css) : String.valueOf(css);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The container that hosts the given activity (the host implements the container API), or null.
     */
    public static PHAContainerApi getContainerApi(Context context) {
        return context instanceof PHAContainerApi ? (PHAContainerApi)context : null;
    }

    /**
     * The tab controller that hosts the given activity (the host implements it), or null.
     */
    public static TabController getTabController(Context context) {
        return context instanceof TabController ? (TabController)context : null;
    }

    /**
     * A bar animation name as the tab frame's show and hide take it: 1 fade, 2 push, else 0 (none).
     */
    public static int parseAnimation(String animation) {
        if (animation == null) {
            return 0;
        }
        return animation.startsWith("fade") ? 1 : animation.startsWith("push") ? 2 : 0;
    }

    /**
     * A message between pages: {"message": the payload, "origin": the sender's page key}; none
     * without a payload.
     */
    public static String buildMessage(Object message, String origin) {
        if (message == null) {
            return null;
        }
        com.alibaba.fastjson.JSONObject wrapped = new com.alibaba.fastjson.JSONObject();
        wrapped.put("message", message);
        wrapped.put("origin", origin);
        return wrapped.toJSONString();
    }
}
