package com.alibaba.triver.ebiz.utils;

import java.util.HashMap;
import java.util.Map;

import app.support.EventTracker;

/**
 * UT tracking of the mini-app e-business APIs: one custom hit per API call on the page given.
 */
public class EBizTracker {

    /** Tracks an API call for an item with the mini-app's track info and the log key. */
    public static void commitApiTrack(String pageName, String apiName, String appId, String itemId,
                                      String trackInfo, String logkey) {
        Map<String, String> properties = new HashMap<>();
        properties.put("miniapp_id", appId);
        properties.put("item_id", itemId);
        properties.put("trackInfo", trackInfo);
        properties.put("logkey", logkey);
        EventTracker.trackEvent(pageName, apiName, properties);
    }

    /** The track info as it is sent: empty when the mini-app has none. */
    public static String formatTrackInfo(String trackInfo) {
        return trackInfo == null ? "" : trackInfo;
    }
}
