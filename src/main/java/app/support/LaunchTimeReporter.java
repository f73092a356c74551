/*
 * Measures launch time at a draw moment and sends it as one analytics event through the default
 * tracker. reportLaunchTime subtracts the start value and three recorded stage times from
 * drawTime. It puts them, with the start value, the privacy flag and a first-launch flag, into a
 * String map and hands that to sendEvent. sendEvent wraps the map with page, event id and three
 * arguments under the LogField keys. When $ipChange holds an IpChange, both methods forward to
 * ipc$dispatch instead.
 */
package app.support;

import android.util.Log;

import com.alibaba.analytics.core.model.LogField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.tphome.common.launcher.LauncherStageTime;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class LaunchTimeReporter {
    public static transient volatile IpChange $ipChange;

    public static void reportLaunchTime(long drawTime, boolean isAgreeYinsi) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // All four differences use the same drawTime, so with drawTime 5000 and a start of
            // 1200, lst becomes "3800"; a recorded time later than drawTime gives a negative
            // value.
            long timeFromStart = drawTime - LauncherRuntime.a;
            long timeFromActivity = drawTime - LauncherStageTime.ACTIVITY_ONCREATE_TIME;
            long timeFromFragment = drawTime - LauncherStageTime.FRAGMENT_ONATTACH_TIME;
            long timeFromFrg1 = drawTime - LauncherStageTime.TAB1_ONATTACH_TIME;
            HashMap<String, String> map = new HashMap();
            map.put("start", String.valueOf(LauncherRuntime.a));
            map.put("lst", String.valueOf(timeFromStart));
            map.put("ma_ct", String.valueOf(timeFromActivity));
            map.put("mf_ct", String.valueOf(timeFromFragment));
            map.put("tf1_ct", String.valueOf(timeFromFrg1));
            map.put("privacy", String.valueOf(isAgreeYinsi));
            map.put("firstLaunch", String.valueOf(com.taobao.application.common.c.a().a("isFirstLaunch", false)));
            // timeFromStart is sent twice: as arg2 and as lst inside the map.
            sendEvent("tphome_launch", 19999, "MBFLaunchTime", String.valueOf(timeFromStart), LauncherRuntime.l, map);
            Log.e("jdoe.dev", "start time:" + LauncherRuntime.a + " TIME1:" + timeFromStart + " TIME2:" + timeFromActivity + " TIME3:" + timeFromFragment + " TIME4:" + timeFromFrg1);
            return;
        }
        ipChange.ipc$dispatch("a.(JZ)V", new Object[]{Long.valueOf(drawTime), Boolean.valueOf(isAgreeYinsi)});
    }

    public static void sendEvent(String pageName, int eventId, Object arg12, Object arg2, Object arg3, Map<String, String> parameters) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, String> ekvs = new HashMap();
            ekvs.put(LogField.PAGE.toString(), pageName);
            ekvs.put(LogField.EVENTID.toString(), "" + eventId);
            ekvs.put(LogField.ARG1.toString(), LogValueFormatter.format(arg12));
            ekvs.put(LogField.ARG2.toString(), LogValueFormatter.format(arg2));
            ekvs.put(LogField.ARG3.toString(), LogValueFormatter.format(arg3));
            // The whole parameter map goes through LogValueFormatter.format into the single ARGS
            // entry, next to the fixed _bmbu flag.
            ekvs.put(LogField.ARGS.toString(), LogValueFormatter.format(parameters));
            ekvs.put("_bmbu", "yes");
            UTAnalytics.getInstance().getDefaultTracker().send(ekvs);
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/lang/String;ILjava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/util/Map;)V", new Object[]{pageName, Integer.valueOf(eventId), arg12, arg2, arg3, parameters});
    }
}
