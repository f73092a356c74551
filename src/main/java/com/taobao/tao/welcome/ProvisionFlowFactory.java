/*
 * Picks the consent flow: it records the plan name for tracking, logs an init event and returns a
 * new ProvisionDialogFlow for the given activity and listener.
 */
package com.taobao.tao.welcome;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;

public class ProvisionFlowFactory {

    public static transient volatile IpChange $ipChange;

    public static ProvisionFlow createFlow(Activity activity, ConfirmDialog.ConfirmListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
          return (ProvisionFlow)ipChange.ipc$dispatch("a.(Landroid/app/Activity;Lcom/taobao/tao/welcome/c$a;)Lcom/taobao/tao/welcome/e;", new Object[]{activity, listener});
        } else {
          // The plan must be set before the event below, because trackEvent copies
          // ProvisionTracker.plan into each event; every later event in the flow also carries
          // "plan3".
          ProvisionTracker.plan = "plan3";
          ProvisionTracker.trackEvent("tips1", "init", "初始化对话框");
          // Invalid arguments throw from ProvisionFlow's constructor, after the init event has
          // already been tracked.
          return new ProvisionDialogFlow(activity, listener);
        }
    }

}
