/*
 * Sends one custom analytics hit through the UT default tracker, built from an event name, id,
 * page and argument map.
 */
package com.alibaba.lueext.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class UtCustomHitSender {
    /**
     * Sends a custom hit through the default UT tracker.
     */
    public static void sendCustomHit(String eventName, int eventId,String page, Map<String, String> args) {
        // The two null arguments leave the builder's remaining positions unset; args is passed
        // through as given.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(eventName, eventId, page, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
