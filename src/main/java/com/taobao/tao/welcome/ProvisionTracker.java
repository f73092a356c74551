/*
 * Turns one dialog step into an aggregated content event with a JSON payload and hands it to
 * BizErrorReporter, but only when WelcomeProvision.isProvisionNeeded() returns true.
 */
package com.taobao.tao.welcome;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tao.Globals;

import java.util.HashMap;

public class ProvisionTracker {

    public static transient volatile IpChange $ipChange;
    
    /**
     * Shared, mutable tag copied into every event; it stays "plan0" until ProvisionFlowFactory
     * sets another value.
     */
    public static String plan = "plan0";

    public static void trackEvent(String dialog, String action, String property) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{dialog, action, property});
      } else {
        com.alibaba.ha.bizerrorreporter.module.a_2 event  = new com.alibaba.ha.bizerrorreporter.module.a_2();
        event.b = AggregationType.CONTENT;
        event.a = "TEMP_USER_GROWTH_AUTHORIZE_EVENT";
        // PageName is always the Welcome class name; Dialog, Action and Property come from the
        // caller, for example ("tips2", "click", "查看协议").
        HashMap eventHashMap = new HashMap();
        eventHashMap.put("PageName", Welcome.class.getName());
        eventHashMap.put("Dialog", dialog);
        eventHashMap.put("Action", action);
        eventHashMap.put("Property", property);
        eventHashMap.put("Plan", ProvisionTracker.plan);
        JSONObject jsonEvent = new JSONObject();
        jsonEvent.putAll(eventHashMap);
        event.d = jsonEvent.toJSONString();

        // the event is only reported once the check passes
        boolean provisioned = WelcomeProvision.isProvisionNeeded();
        // The check result is logged at error level on every call, whether or not the event is
        // sent.
        android.util.Log.e("ProvisionMonitor", "provisioned:" + provisioned);
        if (provisioned) {
          BizErrorReporter.a().a(Globals.getApplication(), event);
        }
      }
    }

}
