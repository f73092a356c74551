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

    public static void track(String pageName, String apiName, String appId) {
        track(pageName, apiName, appId, new HashMap<String, String>());
    }

    /** Tracks an API call on one object (a shop or an item) of the mini-app. */
    public static void track(String pageName, String apiName, String appId, String id) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("id", id);
        track(pageName, apiName, appId, properties);
    }

    /** Tracks an API call for an item with the spm it came from and the log key. */
    public static void track(String pageName, String apiName, String appId, String itemId, String spmOri,
                             String logkey) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("item_id", itemId);
        properties.put("spm_ori", spmOri);
        properties.put("logkey", logkey);
        track(pageName, apiName, appId, properties);
    }

    public static void track(String pageName, String apiName, String appId, HashMap<String, String> properties) {
        Map<String, String> hit = new HashMap<>(properties);
        hit.put("miniapp_id", appId);
        EventTracker.trackEvent(pageName, apiName, hit);
    }

    /** The spm the mini-app came from, as it is sent: empty when there is none. */
    public static String getSpmOri(String spmSource) {
        return formatTrackInfo(spmSource);
    }

    /** The track info as it is sent: empty when the mini-app has none. */
    public static String formatTrackInfo(String trackInfo) {
        return trackInfo == null ? "" : trackInfo;
    }
}
