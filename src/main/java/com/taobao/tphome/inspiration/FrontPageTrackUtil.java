/*
 * Sends a custom click hit for the home page through UtTracker. The event label is the event name
 * prefixed with the page name, and the send is timed with System.nanoTime. When $ipChange holds a
 * handler, the call goes to that handler instead.
 */
package com.taobao.tphome.inspiration;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;

import java.util.Map;

public class FrontPageTrackUtil {
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "FrontPageTrackUtil";

    public static final String PAGE_NAME = "Page_TPHome_HomePage";
    public static final String SPMB = "b22392959";

    public static final String PAGE_NAME_ARCH = "Page_TPHome_HomeArchPage";
    public static final String SPMB_ARCH = "b22392959";

    public static void trackClick(String name, Map<String,String> param){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/util/Map;)V",new Object[]{name,param});
            return;
        }

        long start = System.nanoTime();
        // Sends event id 2101 under PAGE_NAME. For name "Cart" the label becomes
        // Page_TPHome_HomePage_Cart.
        UtTracker.sendCustomHit(PAGE_NAME, 2101, PAGE_NAME + "_" + name, param);
        long end = System.nanoTime();
        String costMessage = "trackClick cost time: "+(float) (end - start) / 1000000;
    }
}
