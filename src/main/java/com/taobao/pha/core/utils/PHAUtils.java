package com.taobao.pha.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.PhaRuntime;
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
}
