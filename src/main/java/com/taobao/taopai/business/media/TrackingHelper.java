/*
 * Sends user-tracking hits through the UT analytics default tracker, passing the caller's map as
 * hit properties. Control hits name the page "Page_" plus pageName.
 */
package com.taobao.taopai.business.media;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public class TrackingHelper {

    public static void sendControlHit(String controlName, String pageName, HashMap<String, String> paramp) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(controlName, "Page_" + pageName);
        builder.setProperties(paramp);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendCustomHit(String controlName, String pageName, HashMap<String, String> paramp) {
        // Custom hits use the fixed event code 2201 and the page prefix "Page_facedance_Show",
        // with an empty argument and a "0" argument.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(controlName, 2201, "Page_facedance_Show" + pageName, "", "0", paramp);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
