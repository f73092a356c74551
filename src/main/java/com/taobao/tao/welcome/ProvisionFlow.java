/*
 * Base for consent flows: it holds the activity that dialogs are built on and the listener told
 * the final outcome, and it forwards tracking to ProvisionTracker. Subclasses implement start.
 */
package com.taobao.tao.welcome;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class ProvisionFlow {

    public static transient volatile IpChange $ipChange;

    public final Activity activity;
    public final ConfirmDialog.ConfirmListener listener;

    public abstract void start();

    public ProvisionFlow(Activity activity, ConfirmDialog.ConfirmListener listener) {
      // Both arguments are required, so subclasses can use the final fields without null checks.
      if (activity == null || listener == null) {
        throw new IllegalArgumentException();
      }
      this.activity = activity;
      this.listener = listener;
    }

    /**
     * Passes the same three values to ProvisionTracker.trackEvent, which tags them with the
     * current plan.
     */
    public void trackEvent(String dialog, String action, String property){
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, dialog, action, property});
      } else {
        ProvisionTracker.trackEvent(dialog, action, property);
      }
    }

}
