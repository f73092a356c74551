/*
 * Delays a Nav jump to a Weex URL until WXSDKEngine reports that it is initialized. openWeex
 * stamps the shared startTime and starts tryOpenWeex at attempt 0. Each attempt either gives up
 * and reports failure, or posts a 100 ms check to the main looper. That check navigates once the
 * engine is ready, or re-enters through openWithRetry with the attempt count raised by one. Every
 * method first hands its call to $ipChange through ipc$dispatch when that field holds an instance,
 * and runs its own body only otherwise.
 */
package com.taobao.homeai.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.taobao.weex.WXSDKEngine;

import java.util.HashMap;

/**
 * 等待weex框架初始化完成后再通过Nav跳转
 */
public class WeexUtils {
    /**
     * When non-null, each method passes its arguments here instead of running its own body.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * Bound to the main looper at class load, so the delayed checks and the Nav jump run on the UI
     * thread whatever thread calls openWeex.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    //记录发起weex跳转的时间，用于统计耗时
    private static long startTime;

    /**
     * Read by the retry runnable for its success log; it holds the time of the latest openWeex
     * call, so overlapping opens share one start time.
     */
    public static long getStartTime() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? startTime : ((Number) ipChange.ipc$dispatch("a.()J", new Object[0])).longValue();
    }

    /**
     * Adds only the dispatch check before tryOpenWeex; the retry runnable re-enters through here
     * rather than calling tryOpenWeex directly.
     */
    public static void openWithRetry(final Context context, final String url, final int reTry, final int maxTry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;II)V", new Object[]{context, url, new Integer(reTry), new Integer(maxTry)});
        } else {
            tryOpenWeex(context, url, reTry, maxTry);
        }
    }

    /**
     * Plain substring test: null or empty gives false, and any URL containing wh_weex=true
     * anywhere matches.
     */
    public static boolean isWeexUrl(String url) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? !TextUtils.isEmpty(url) && url.contains("wh_weex=true") : ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
    }

    public static void openWeex(Context context, String url, int maxTry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;I)V", new Object[]{context, url, new Integer(maxTry)});
            return;
        }
        // Set before the first attempt so the elapsed time in the success log runs from the
        // request, not from the last retry.
        startTime = System.currentTimeMillis();
        tryOpenWeex(context, url, 0, maxTry);
    }

    /**
     * 每隔100ms检查一次weex是否初始化完成，最多重试30次且不超过maxTry，
     * 超过次数后上报启动失败
     */
    private static void tryOpenWeex(final Context context, final String url, final int reTryTime, final int maxTry) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.(Landroid/content/Context;Ljava/lang/String;II)V", new Object[]{context, url, new Integer(reTryTime), new Integer(maxTry)});
        } else if (reTryTime >= 30 || reTryTime >= maxTry) {
            TLog.loge("TPHWeexUtils", "WXSDKEngine isInitialized : Failed");
            HashMap<String, String> map = new HashMap<>();
            map.put("reTryTimes", String.valueOf(reTryTime));
            // Failure is reported both as an alarm and as a TBS event, each carrying the attempt
            // count under reTryTimes, and the URL is never opened.
            AlarmUtil.commitXflushAlarm("IHome_weex_luanch_failed", "极有家weex框架启动失败", map);
            TBS.Ext.commitEvent("WeexEvnCheckUtils", 19999, "IHome_weex_luanch_faile", null, map);
        } else {
            // Even attempt 0 waits 100 ms before its first isInitialized check; the runnable keeps
            // context alive until it runs.
            mainHandler.postDelayed(new Runnable() {
                public transient static volatile IpChange $ipChange;
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (WXSDKEngine.isInitialized()) {
                            TLog.logd("TPHWeexUtils", "WXSDKEngine isInitialized : Success,time cost:" + (System.currentTimeMillis() - getStartTime()) + " reTryTime:" + reTryTime);
                            Nav.from(context).toUri(url);
                        } else {
                            openWithRetry(context, url, reTryTime + 1, maxTry);
                        }
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            }, 100);
        }
    }

}
