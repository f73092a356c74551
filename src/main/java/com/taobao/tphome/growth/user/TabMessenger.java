/*
 * Records tab switches and sent messages as actions on the currently tracked page; AnalysisTracker
 * drops them when tracking is off or no page is current.
 */
package com.taobao.tphome.growth.user;

import com.android.alibaba.ip.runtime.IpChange;

public class TabMessenger {
    public static transient volatile IpChange $ipChange;

    public static void switchTab(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{name});
        } else {
            AnalysisTracker.getInstance().recordEvent("切tab", name);
        }
    }

    public static void sendMessage(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{msg});
        } else {
            // The message text becomes the action's parameter.
            AnalysisTracker.getInstance().recordEvent("发消息", msg);
        }
    }

}
