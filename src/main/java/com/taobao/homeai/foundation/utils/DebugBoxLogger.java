/*
 * Sends log messages to an optional DebugBox component that is reached only through reflection. A
 * static block looks up its class, its getInstance method and four single-String log methods once,
 * and each public method passes one of them to callDebugBox. logError also writes to the Android
 * log under an "LTAO."-prefixed tag, while debug and info text reaches DebugBox only when
 * AppConfig.isDebug is set.
 */
package com.taobao.homeai.foundation.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppConfig;

import java.lang.reflect.Method;

/**
 * DebugBox的打印
 */
public class DebugBoxLogger {
    public static transient volatile IpChange $ipChange;

    /**
     * Each Method stays null if the lookup in the static block fails before reaching it, for
     * example when the DebugBox class is not on the classpath; the failure then surfaces inside
     * callDebugBox rather than here.
     */
    private static Method getInstanceMethod = null;
    private static Method logIMethod = null;
    private static Method logDMethod = null;
    private static Method logVMethod = null;
    private static Method logEMethod = null;

    static {//初始化反射的类和方法

        try {
            Class clazz = Class.forName("com.taobao.android.debugbox.DebugBox");
            getInstanceMethod = clazz.getMethod("getInstance");
            logIMethod = clazz.getMethod("logI", String.class);
            logDMethod = clazz.getMethod("logD", String.class);
            logVMethod = clazz.getMethod("logV", String.class);
            logEMethod = clazz.getMethod("logE", String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印debug消息
     *
     * @param tag 标记
     * @param msg 消息
     */
    public static void logDebug(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }


        if (AppConfig.debugEnabled) {
            String logtag = "LTAO." + tag;
        }

        if (AppConfig.isDebug) {//DebugBox
            // The DebugBox text is the tag, a comma and two spaces, then the message: tag "Net"
            // with msg "ok" gives "Net,  ok".
            callDebugBox(logDMethod, tag + ", " + " " + msg);
        }
    }

    /**
     * 打印错误消息
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void logError(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }


        String logtag = "LTAO." + tag;
        Log.e(logtag, msg);

        if (AppConfig.isDebug) {//DebugBox
            callDebugBox(logEMethod, tag + ", " + " " + msg);
        }
    }

    /**
     * 打印info消息
     *
     * @param tag 标记
     * @param msg 消息
     */
    public static void logInfo(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }


        if (AppConfig.debugEnabled) {
            String logtag = "LTAO." + tag;
        }

        if (AppConfig.isDebug) {
            callDebugBox(logIMethod, tag + ", " + " " + msg);
        }
    }

    /**
     * 通过反射调用
     *
     * @param msg
     */
    private static void callDebugBox(Method detailMethdod, String msg) {
        // getInstance is static, so it is invoked with a null receiver; any Throwable, including a
        // NullPointerException from a Method that was never resolved, is caught and printed so it
        // does not reach the caller.
        try {
            Object debugBox = getInstanceMethod.invoke(null);
            detailMethdod.invoke(debugBox, msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
