/*
 * Shared helpers for the PRA feature: remote switches read from the OrangeConfig namespace "PRA",
 * lenient JSON parsing, analytics events, and a query-parameter rewriter that PreRenderManager
 * uses to tag URLs with no_pra or pra_rending before navigating again.
 */
package com.taobao.PRA;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.support.LogValueFormatter;

public class PRAUtils {

    /**
     * Null or empty input yields a new empty JSONObject, so callers can use getString and
     * containsKey without a null check for that case.
     */
    public static JSONObject parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new JSONObject();
        }
        return JSON.parseObject(jsonStr);
    }


    /**
     * eventId is sent as its decimal string, the three args and the map go through
     * LogValueFormatter, and every event also carries "_bmbu"="yes" before reaching the default UT
     * tracker.
     */
    public static void trackEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        Map<String, String> kv = new HashMap<>();
        kv.put(LogField.PAGE.toString(), page);
        kv.put(LogField.EVENTID.toString(), "" + eventId);
        kv.put(LogField.ARG1.toString(), LogValueFormatter.format(arg1));
        kv.put(LogField.ARG2.toString(), LogValueFormatter.format(arg2));
        kv.put(LogField.ARG3.toString(), LogValueFormatter.format(arg3));
        kv.put(LogField.ARGS.toString(), LogValueFormatter.format(args));
        kv.put("_bmbu", "yes");

        UTAnalytics.getInstance().getDefaultTracker().send(kv);
    }


    /**
     * disableDeviceCheck=true skips the check. Otherwise deviceLevel must not exceed
     * enableDeviceMaxLowLevel (default 1): with a maximum of 1, levels 0 and 1 pass and 2 fails. A
     * non-numeric maximum or any other exception makes the device unsupported.
     */
    public static boolean isDeviceSupported() {
        if (OrangeConfig.getInstance().getConfig("PRA", "disableDeviceCheck", "false").equalsIgnoreCase("true")) {
            return true;
        }
        try {
            int maxLevel = Integer.parseInt(OrangeConfig.getInstance().getConfig("PRA", "enableDeviceMaxLowLevel", "1"));
            int deviceLevel = com.taobao.application.common.c.a().a("deviceLevel", -1);
            String message = "isHighLevelPhone " + deviceLevel;
            if (deviceLevel <= maxLevel) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    public static Uri appendQueryParam(Uri uri, String key, String value) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return uri;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());
        builder.encodedFragment(uri.getEncodedFragment());
        builder.appendQueryParameter(key, value);
        for (String originKey :uri.getQueryParameterNames()){
            if(!key.equalsIgnoreCase(originKey))
                builder.appendQueryParameter(originKey, uri.getQueryParameter(originKey));
        }
        uri = builder.build();
        return uri;
    }

    /**
     * Master switch: only the value "true", in any case, enables PRA; a missing entry falls back
     * to "false", meaning off.
     */
    public static boolean isEnabled() {
        if (OrangeConfig.getInstance().getConfig("PRA", "enable", "false").equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
}
