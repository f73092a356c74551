/*
 * Sends analytics events through the UTAnalytics default tracker: exposure hits, custom hits,
 * control hits and page enter or leave updates, plus a cached device id. Each send method builds a
 * hit from its arguments, writes a debug log of the name and properties, then sends the hit. Any
 * Throwable from building or sending is caught and logged as an error, so callers do not see it.
 * Every public method first checks the shared $ipChange field and, when it holds an IpChange,
 * hands its arguments to ipc$dispatch and skips its own body.
 */
package com.taobao.homeai.dovecontainer.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {

    public static transient volatile IpChange $ipChange;

    /**
     * Caches the result of the first non-empty lookup in getUtdid; while it is null or empty, each
     * call looks it up again.
     */
    private static String utdid;

    /**
     * Sends a custom exposure event (event id 2201).
     */
    public static final void trackShowEvent(String event, String spmCnt, Map<String, String> logMaps) {
        IpChange ipChange = $ipChange;
        // A null $ipChange fails instanceof, so the normal body below runs.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{event, spmCnt, logMaps});
            return;
        }
        try {
            // The hit name joins both arguments with an underscore, e.g. event "home" and spmCnt
            // "a.b" give "home_a.b"; event alone is the builder's first argument.
            String eventName = event+"_"+spmCnt;
            UTOriginalCustomHitBuilder originalCustomHitBuilder = new UTOriginalCustomHitBuilder(event,
                    2201, eventName, null, null, logMaps);
            String str = "";
            if (logMaps != null) {
                // This loop only builds log text, because the map was already passed to the
                // builder. JSONObject values are rendered with toJSONString and all others by
                // concatenation, so a null value shows as "null".
                for (String s : logMaps.keySet()) {
                    Object obj = logMaps.get(s);
                    String value = "";
                    if(obj instanceof JSONObject) {
                        value = ((JSONObject) obj).toJSONString();
                    }else {
                        value = obj+"";
                    }
                    str += "["+s+":"+value+"]";
                }
            }
            LogUtils.debug("UTUtils", "UTUtils.showEventTrack, eventName = "+eventName+", args = "+str);
            UTAnalytics.getInstance().getDefaultTracker().send(originalCustomHitBuilder.build());
        }catch (Throwable e) {
            LogUtils.error("UTUtils", "UTUtils.showEventTrack + error happened in customEventTrack");
        }
    }

    public static final void trackCustomEvent(String event, String spmCnt, Map<String, String> logMaps) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{event, spmCnt, logMaps});
            return;
        }

        try {
            String eventName = event+"_"+spmCnt;
            UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventName);
            // The event name combines both arguments, while the page is the bare event.
            utCustomHitBuilder.setEventPage(event);
            String str = "";
            if (logMaps != null) {
                for (String s : logMaps.keySet()) {
                    // Values are passed to setProperty unchanged, including null.
                    utCustomHitBuilder.setProperty(s, logMaps.get(s));
                    str += "["+s+":"+logMaps.get(s)+"]";
                }
            }
            LogUtils.debug("UTUtils", "UTUtils.customEventTrack, eventName = "+eventName+", args = "+str);
            UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
        }catch (Throwable e) {
            LogUtils.error("UTUtils", "UTUtils.customEventTrack + error happened in customEventTrack");
        }
    }

    public static final void trackClickEvent(String spm, String spmCnt, Map<String, String> logMaps) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{spm, spmCnt, logMaps});
            return;
        }

        try {
            // spm and spmCnt go to the builder separately; the joined spm_spmCnt form appears only
            // in the debug log.
            UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(spm, spmCnt);
            String str = "";
            if (logMaps != null) {
                for (String s : logMaps.keySet()) {
                    // String.valueOf turns a null value into the text "null" before it is set.
                    controlHitBuilder.setProperty(s, String.valueOf(logMaps.get(s)));
                    str += "["+s+":"+String.valueOf(logMaps.get(s))+"]";
                }
            }
            LogUtils.debug("UTUtils", "UTUtils.clickEventTrack, eventName = "+spm+"_"+spmCnt+", args = "+str);
            UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
        }catch (Throwable e) {
            LogUtils.error("UTUtils", "UTUtils.clickEventTrack + error happened in clickEventTrack");
        }
    }

    public static void trackPageEvent(Activity activity, String eventPage, boolean enterOrLeave, String processCode, Map<String, String> logMaps) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;Ljava/lang/String;ZLjava/lang/String;Ljava/util/Map;)V", new Object[]{activity, eventPage, Boolean.valueOf(enterOrLeave), processCode, logMaps});
            return;
        }

        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, eventPage);
            // Copies logMaps into a new map, so adding spm-cnt below leaves the caller's map
            // unchanged; a spm-cnt key from the caller is overwritten.
            Map<String, String> propertiesMap = new HashMap<String, String>();
            if (logMaps != null) {
                propertiesMap.putAll(logMaps);
            }
            // e.g. processCode "detail" gives "a21ao2.detail.0.0"; a null processCode gives
            // "a21ao2.null.0.0".
            propertiesMap.put("spm-cnt", "a21ao2."+processCode+".0.0");
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, propertiesMap);
            // The page name and properties are set first, then true marks the page as appearing
            // and false as disappearing.
            if (!enterOrLeave) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
                LogUtils.debug("UTUtils", "UTUtils.pageEventTrack, page leave page name = "+eventPage);
            } else {
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
                LogUtils.debug("UTUtils", "UTUtils.pageEventTrack, page enter page name = "+eventPage);
            }
        }catch (Throwable e) {
            LogUtils.error("UTUtils", "UTUtils.pageEventTrack + error happened in pageEventTrack");
        }
    }

    public static void trackPageEvent(Activity activity, String eventPage, boolean enterOrLeave, String processCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;Ljava/lang/String;ZLjava/lang/String;)V", new Object[]{activity, eventPage, Boolean.valueOf(enterOrLeave), processCode});
            return;
        }

        // Same as the five-argument overload with no extra properties, so spm-cnt is the only
        // property set.
        trackPageEvent(activity, eventPage, enterOrLeave, processCode, null);
    }

    public static String getUtdid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]);
        }

        // The id is read using the application context from ContextHolder only while the cached
        // value is null or empty.
        if (TextUtils.isEmpty(utdid)) {
            utdid = UTDevice.getUtdid(ContextHolder.getAppContext());
        }
        return utdid;
    }
}
