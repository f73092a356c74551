package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.alibaba.triver.kit.api.PageContext2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.support.EventTracker;

/**
 * Stand-in for the Triver kit API's display helper: the app's own app.support.DisplayUtils2 does the sizes, and
 * the title bar's tracking goes out as a UT custom hit through the app's EventTracker.
 */
public class DisplayUtils2 extends app.support.DisplayUtils2 {

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The colour, or black when the text is no colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    public static int statusBarHeight(Context context) {
        return app.support.CommonUtils2.getStatusBarHeight(context);
    }

    /** The system property, or null when it cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    private static final java.util.Set<String> FOLLOWED = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Keeps whether the user follows the mini-app, by its id and on its start values. */
    public static void updateFollowedState(com.alibaba.triver.kit.api.Bridge bridge, boolean followed) {
        if (bridge == null) {
            return;
        }
        if (followed) {
            FOLLOWED.add(bridge.getAppId());
        } else {
            FOLLOWED.remove(bridge.getAppId());
        }
        if (bridge.getStartParams() != null) {
            bridge.getStartParams().putBoolean("isFollowed", followed);
        }
    }

    /** Whether the user follows the mini-app, as last kept. */
    public static boolean isFavored(String appId) {
        return FOLLOWED.contains(appId);
    }

    /** The page the mini-app's menu was opened from: its address. */
    public static String getFromPage(PageContext2 page) {
        return page == null || page.getBridge() == null ? "" : page.getBridge().getPageUrl();
    }

    @SafeVarargs
    public static void trackClick(PageContext2 page, String name, Pair<String, String>... args) {
        trackEvent(page, name, args);
    }

    @SafeVarargs
    public static void trackEvent(PageContext2 page, String name, Pair<String, String>... args) {
        Map<String, String> properties = new HashMap<>();
        for (Pair<String, String> arg : args) {
            properties.put(arg.first, arg.second);
        }
        EventTracker.trackEvent("Page_MiniApp", name, properties);
    }

    /** The kit's other name for statusBarHeight. */
    public static int getStatusBarHeight(Context context) {
        return statusBarHeight(context);
    }
}
