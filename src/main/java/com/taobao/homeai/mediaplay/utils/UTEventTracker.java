/*
 * Sends analytics events through the UT default tracker in three forms: custom events, page events
 * built from a raw field map, and control clicks. The custom and click paths build a hit with a
 * builder, write a debug line listing every property to TLog, then send. Any Throwable on those
 * two paths is caught and logged, so they do not throw to the caller. The page path formats each
 * argument with LogValueFormatter into a map keyed by LogField names and sends that map directly.
 * In each method a set $ipChange hook takes over the call and the normal path is skipped.
 */
package com.taobao.homeai.mediaplay.utils;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import app.support.LogValueFormatter;

public class UTEventTracker
{
    public static transient volatile IpChange $ipChange;

    public static final void customEventTrack(String palyId, String eventId, Map<String, String> properties) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{palyId, eventId, properties});
            return;
        }
        try {
            // The event name joins the two ids with an underscore, so "p1" and "start" give
            // "p1_start". It is both the builder's event name and the label in the debug log.
            String eventName = palyId + "_" + eventId;
            UTOriginalCustomHitBuilder customBuilder = new UTOriginalCustomHitBuilder(palyId, 2201, eventName, null, null, properties);
            String argString = "";
            // The argument string is only used for the log line. Each entry renders as
            // [key:value], with JSONObject values rendered through toJSONString, so two entries
            // give for example "[a:1][b:2]".
            if (properties != null && properties.size() > 0){
                for (String key : properties.keySet()){
                    Object value = properties.get(key);
                    if (value instanceof JSONObject) {
                        argString += "[" + key + ":" + ((JSONObject) value).toJSONString() + "]";
                    } else {
                        argString += "[" + key + ":" + value + "]";

                    }
                }
            }
            TLog.logd("UTUtils", "UTUtils.showEventTrack, eventName = " + eventName + ", args = " + argString);

            UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());
        }catch (Throwable throwable){
            TLog.loge("UTUtils","UTUtils.showEventTrack + error happened in customEventTrack");
        }
    }

    public static void pageEventTrack(String pageName, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;ILjava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/util/Map;)V",
                    new Object[]{pageName, Integer.valueOf(eventId), arg1, arg2, arg3, args});
            return;
        }
        Map<String, String> _args = new HashMap();
        _args.put(LogField.PAGE.toString(), pageName);
        // The int event id is turned into its decimal string, since every value in this map is a
        // String.
        _args.put(LogField.EVENTID.toString(), eventId + "");
        _args.put(LogField.ARG1.toString(), LogValueFormatter.format(arg1));
        _args.put(LogField.ARG2.toString(), LogValueFormatter.format(arg2));
        _args.put(LogField.ARG3.toString(), LogValueFormatter.format(arg3));
        _args.put(LogField.ARGS.toString(), LogValueFormatter.format(args));
        _args.put("_bmbu", "yes");
        UTAnalytics.getInstance().getDefaultTracker().send(_args);
    }

    public static final void clickEventTrack(String palyId, String controlName, Map<String, String> properties){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{palyId, controlName, properties});
            return;
        }
        try {
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(palyId, controlName);
            String argString = "";
            // A null map sends the click with no properties. Each value goes through
            // String.valueOf, so a null value is stored as the text "null".
            if (properties != null){
                for (String key : properties.keySet()){
                    builder.setProperty(key, String.valueOf(properties.get(key)));
                    argString += "[" + key + ":" + String.valueOf(properties.get(key)) + "]";
                }
            }
            TLog.logd("UTUtils", "UTUtils.clickEventTrack, eventName = " + palyId + "_" + controlName + ", args = " + argString);

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        }catch (Throwable throwable){
            TLog.loge("UTUtils","UTUtils.clickEventTrack + error happened in clickEventTrack");
        }
    }


}
