/*
 * Sends front-page click tracking events through UtTracker under the home page name.
 */
package com.taobao.tphome.frontpage.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;

import java.util.Map;

public class FrontPageTrackUtil {
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "FrontPageTrackUtil";

    public static final String PAGE_NAME = "Page_TPHome_HomePage";
    public static final String SPMB = "b22392959";
    public static final String PAGE_NAME_ARCH = "Page_TPHome_HomeArchPage";
    /**
     * Holds the same value as SPMB.
     */
    public static final String SPMB_ARCH = "b22392959";

    /**
     * 前页埋点通用方法
     */
    public static void trackClick(String arg1, Map<String,String> arg2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{arg1, arg2});
            return;
        }
        long s = System.nanoTime();
        // Uses event id 2101 and prefixes the page name, so arg1 banner becomes
        // Page_TPHome_HomePage_banner; arg2 goes through as the event's extra map.
        UtTracker.sendCustomHit(PAGE_NAME, 2101, PAGE_NAME + "_" + arg1, arg2);
        String s1 = "trackClick cost time: " + ((System.nanoTime() - s) / 1000000f);
    }

}
