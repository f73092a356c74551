/*
 * Wraps the UT analytics default tracker, with one method per kind of hit: custom events, custom
 * hits with event id 2201, control (click) hits, page enter/leave, and raw field maps with a
 * chosen id or the fixed id 19999. The builder-based methods mirror each property into a bracketed
 * debug log line, catch any Throwable and log only a fixed message. trackEventWithId and
 * trackDefaultEvent send raw maps without a try block. The lifecycle and network helpers all go
 * through trackDefaultEvent with arg1 "ihome_lifecycle", the activity class name as the page and
 * UT's current page name as arg3.
 */
package com.taobao.homeai.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.homeai.foundation.utils.LtNetWorkUtils;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import app.support.LogValueFormatter;

public class EventTrackUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Sends a UTOriginalCustomHitBuilder hit with event id 2201, named pageName_eventName, with
     * args passed straight through. For example, page "Home" and event "share" give "Home_share".
     */
    public static final void trackOriginalEvent(String pageName, String eventName, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{pageName, eventName, args});
            return;
        }
        try {
            String name = pageName + "_" + eventName;
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, name, null, null, args);

            String logString = "";
            if (args != null) {
                for (String key : args.keySet()) {
                    Object object = args.get(key);
                    // This affects only the debug log: fastjson JSONObject values are rendered
                    // with toJSONString, and anything else by concatenation, so null prints as
                    // "null".
                    if (object instanceof JSONObject) {
                        logString += "[" + key + ":" + ((JSONObject) object).toJSONString() + "]";
                    } else {
                        logString += "[" + key + ":" + object + "]";
                    }
                }
            }
            DebugBoxLogger.logInfo("UTUtils", "UTUtils.showEventTrack, eventName = " + name + ", args = " + logString);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable tr) {
            // Any failure is logged with a fixed message and no exception detail, and the caller
            // never sees it.
            DebugBoxLogger.logError("UTUtils", "UTUtils.showEventTrack + error happened in customEventTrack");
        }
    }

    /**
     * Sends a UT custom hit named pageName_eventName, with pageName as its event page and each
     * args entry set as a property.
     */
    public static final void trackCustomEvent(String pageName, String eventName, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{pageName, eventName, args});
            return;
        }
        try {
            String name = pageName + "_" + eventName;
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
            builder.setEventPage(pageName);
            String logString = "";
            if (args != null) {
                for (String key : args.keySet()) {
                    // Values go in unchanged, unlike trackClickEvent, which passes each one
                    // through String.valueOf.
                    builder.setProperty(key, args.get(key));
                    logString += "[" + key + ":" + args.get(key) + "]";
                }
            }
            DebugBoxLogger.logInfo("UTUtils", "UTUtils.customEventTrack, eventName = " + name + ", args = " + logString);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable tr) {
            DebugBoxLogger.logError("UTUtils", "UTUtils.customEventTrack + error happened in customEventTrack");
        }
    }

    /**
     * Builds the raw UT field map by hand, so any numeric eventId can be sent. arg1 to arg3 and
     * the args map are turned into strings by LogValueFormatter, and "_bmbu" is set to "yes" on
     * every hit. There is no try block, so a tracker exception reaches the caller.
     */
    public static void trackEventWithId(String pageName, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;ILjava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{pageName, eventId, arg1, arg2, arg3, args});
            return;
        }
        Map<String, String> allArgs = new HashMap<String, String>();
        allArgs.put(LogField.PAGE.toString(), pageName);
        // Concatenating with "" turns an id such as 2101 into the string "2101".
        allArgs.put(LogField.EVENTID.toString(), "" + eventId);
        allArgs.put(LogField.ARG1.toString(), LogValueFormatter.format(arg1));
        allArgs.put(LogField.ARG2.toString(), LogValueFormatter.format(arg2));
        allArgs.put(LogField.ARG3.toString(), LogValueFormatter.format(arg3));
        allArgs.put(LogField.ARGS.toString(), LogValueFormatter.format(args));
        allArgs.put("_bmbu", "yes");//自定义字段

        UTAnalytics.getInstance().getDefaultTracker().send(allArgs);
    }

    public static final void trackClickEvent(String pageName, String eventName, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{pageName, eventName, args});
            return;
        }
        try {
            // Builds a control hit for pageName with eventName as the control name. The log line
            // joins them as pageName_eventName, but the hit itself does not.
            UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, eventName);
            String logString = "";
            if (!(args == null)) {
                for (String key : args.keySet()) {
                    // String.valueOf turns a null value into the text "null" instead of handing
                    // null to setProperty.
                    controlHitBuilder.setProperty(key, String.valueOf(args.get(key)));
                    logString += "[" + key + ":" + String.valueOf(args.get(key)) + "]";
                }
            }
            DebugBoxLogger.logInfo("UTUtils", "UTUtils.clickEventTrack, eventName = " + pageName + "_" + eventName + ", args = " + logString);
            UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
        } catch (Throwable tr) {
            DebugBoxLogger.logError("UTUtils", "UTUtils.clickEventTrack + error happened in clickEventTrack");
        }
    }

    /**
     * Sets the activity's page name and page properties first, then reports page leave or enter.
     * Name and properties are updated in both cases, not only on enter.
     */
    public static void trackPageEvent(Activity activity, String name, boolean enter, String cms_spm, Map<String, String> ext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;Ljava/lang/String;ZLjava/lang/String;Ljava/util/Map;)V", new Object[]{activity, name, enter, cms_spm, ext});
            return;
        }
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, name);

            Map<String, String> extMap = new HashMap<String, String>();
            if (ext != null) {
                // Copying into a fresh map leaves the caller's ext untouched when spm-cnt is
                // added.
                extMap.putAll(ext);
            }
            // spm-cnt has the form SPMA.cms_spm.0.0; for example, cms_spm "home" gives
            // SPMA.home.0.0, and a null cms_spm puts the text "null" in the middle.
            extMap.put("spm-cnt", AppPackageInfo.SPMA + "." + cms_spm + ".0" + "." + "0");
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, extMap);

            if (!enter) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
                DebugBoxLogger.logInfo("UTUtils", "UTUtils.pageEventTrack, page leave page name = " + name);
            } else {
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
                DebugBoxLogger.logInfo("UTUtils", "UTUtils.pageEventTrack, page enter page name = " + name);
            }
        } catch (Throwable tr) {
            DebugBoxLogger.logError("UTUtils", "UTUtils.pageEventTrack + error happened in pageEventTrack");
        }
    }

    /**
     * Same as the five-argument overload, with no extra properties.
     */
    public static void trackPageEvent(Activity activity, String name, boolean enter, String cms_spm) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;Ljava/lang/String;ZLjava/lang/String;)V", new Object[]{activity, name, enter, cms_spm});
            return;
        }
        trackPageEvent(activity, name, enter, cms_spm, null);
    }

    /**
     * Sends a raw hit with the fixed event id 19999. A null or empty pageName falls back to UT's
     * current page name. arg1 to arg3 go in as given, and only args is formatted.
     */
    public static void trackDefaultEvent(String pageName, String arg1, String arg2, String arg3, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{pageName, arg1, arg2, arg3, args});
            return;
        }
        Map<String, String> allArgs = new HashMap<String, String>();
        if (TextUtils.isEmpty(pageName)) {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        }
        allArgs.put(LogField.PAGE.toString(), pageName);
        allArgs.put(LogField.EVENTID.toString(), "19999");
        allArgs.put(LogField.ARG1.toString(), arg1);
        allArgs.put(LogField.ARG2.toString(), arg2);
        allArgs.put(LogField.ARG3.toString(), arg3);
        allArgs.put(LogField.ARGS.toString(), LogValueFormatter.format(args));

        UTAnalytics.getInstance().getDefaultTracker().send(allArgs);
    }

    /**
     * Sends a "pageResume" lifecycle hit. activity must not be null, because its class name is
     * read without a check.
     */
    public static void trackPageResume(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;)V", new Object[]{activity});
            return;
        }
        trackDefaultEvent(activity.getClass().getName(), "ihome_lifecycle", "pageResume",
                UTPageHitHelper.getInstance().getCurrentPageName(), null);
    }

    /**
     * Same shape as trackPageResume, with arg2 set to "pageStop".
     */
    public static void trackPageStop(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/app/Activity;)V", new Object[]{activity});
            return;
        }
        trackDefaultEvent(activity.getClass().getName(), "ihome_lifecycle", "pageStop",
                UTPageHitHelper.getInstance().getCurrentPageName(), null);
    }

    public static void trackNetDisconnected() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
            return;
        }
        // With no top activity, the page falls back to the literal "MainActivity".
        Activity activity = IHomeAppEnv.getInstance().getTopActivity();
        trackDefaultEvent(activity != null ? activity.getClass().getName() : "MainActivity", "ihome_lifecycle", "onNetDisconnected",
                UTPageHitHelper.getInstance().getCurrentPageName(), null);
    }

    public static void trackNetConnected() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[0]);
            return;
        }
        Activity activity = IHomeAppEnv.getInstance().getTopActivity();

        // Unlike the disconnect hit, this one carries device details in args: network type, CPU
        // core count, and total memory with "MB" appended, so 4096 gives "4096MB".
        Map<String, String> args = new HashMap<>();
        String name = activity != null ? activity.getClass().getName() : "MainActivity";
        String arg1 = UTPageHitHelper.getInstance().getCurrentPageName();
        args.put("type", LtNetWorkUtils.getNetworkType());
        args.put("cpu_core", String.valueOf(LtNetWorkUtils.getCpuCoreCount()));
        args.put("ram", LtNetWorkUtils.getTotalMemoryMB() + "MB");

        trackDefaultEvent(name, "ihome_lifecycle", "onNetConnected", arg1, args);
    }

    /**
     * 自定义事件，同 trackCustomEvent
     */
    public static void commitEvent(String pageName, String eventName, Map<String, String> args) {
        trackCustomEvent(pageName, eventName, args);
    }
}
