/*
 * Sends one custom analytics event through UTAnalytics's default tracker. The event ID is pageName
 * + "_" + eventType, the page is set to pageName, and each map entry is copied in as a string
 * property.
 */
package com.taobao.homeai.message.util;

import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UtTrackHelper {


    public static String utPageCode = "a212qk";

    public static final void customEventTrack(final String pageName, final String eventType, final Map<String, String> map) {

        // Any Throwable, including errors raised by the tracker, is caught and only written to
        // logcat, so a tracking failure never reaches the caller.
        try{
            String eventId = pageName + "_" + eventType;

            // 消息相关UT
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(
                    eventId);

            builder.setEventPage(pageName);
            StringBuilder sb = new StringBuilder();
            if(map != null) {
                Set<String> entrySet = map.keySet();
                Iterator<String> iter = entrySet.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // String.valueOf turns a null value into the text "null" instead of skipping
                    // the entry.
                    String value = String.valueOf(map.get(key));
                    builder.setProperty(key, value);

                    sb.append("[").append(key).append(":").append(value).append("]");
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
        catch (Throwable e){
            Log.e("UTHelper", "UTHelper.customEventTrack + error happened in customEventTrack," + e.getMessage());
        }
    }

}
