// Stand-in for the message chat kit's UT wrapper: a page's appearance (its name and spm) and leave go to the UT
// tracker; a control tap or an exposure (UT event 2201) of a page goes to the TBS stand-in.
package com.taobao.message.chat.track;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.Map;

public class UTWrapper {
    public static void recordClick(String page, CT type, String name, String spm, Map<String, String> args) {
        TBS.Adv.ctrlClicked(page, type, name, args == null ? new String[0] : TraceUtils.toArgs(args));
    }

    public static void recordExpose(String page, String name, String spm, Map<String, String> args) {
        TBS.Ext.commitEvent(page, 2201, name, null, null, args == null ? new String[0] : TraceUtils.toArgs(args));
    }

    /** A tap on the page the activity shows (the name record4PageWithSPM gave it). */
    public static void recordClick(android.app.Activity activity, CT type, String name, String spm, Map<String, String> args) {
        String page = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(activity).get("pageName");
        recordClick(page == null ? activity.getClass().getSimpleName() : page, type, name, spm, args);
    }

    public static void record4PageWithSPM(android.app.Activity activity, String page, String spmUrl, String spmB, Map<String, String> args) {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.pageAppearDonotSkip(activity);
        tracker.updatePageName(activity, page);
        Map<String, String> properties = new java.util.HashMap<>();
        properties.put("pageName", page);
        properties.put("spm-cnt", "a2141." + spmB);
        tracker.updatePageProperties(activity, properties);
    }

    public static void leavePage(android.app.Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }
}
