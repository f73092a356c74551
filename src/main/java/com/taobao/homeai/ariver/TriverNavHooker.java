/*
 * Intercepts Nav navigation so that mini-app URLs start in Triver. The three-argument hook returns
 * the result of tryOpenInTriver to Nav, while the two-argument hook always returns false. A
 * hierarchical URI accepted by k.c is started through com.alibaba.triver.a_2.a with a start
 * timestamp. The exception is when k.d also accepts it and the Orange switch wmlCodePriority in
 * triver_common_config is "true". When the static $ipChange is set, each method forwards through
 * ipc$dispatch instead.
 */
package com.taobao.homeai.ariver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.k;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class TriverNavHooker implements Nav.e {

    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.android.nav.Nav.e
    public boolean a(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/content/Intent;)Z", new Object[]{this, context, intent})).booleanValue();
    }

    @Override // com.taobao.android.nav.Nav.e
    public boolean a(Context context, Nav nav, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return tryOpenInTriver(context, intent);
        }
        return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z", new Object[]{this, context, nav, intent})).booleanValue();
    }

    /** Returns false when the URL was taken over and started as a mini app. */
    private boolean tryOpenInTriver(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("b.(Landroid/content/Context;Landroid/content/Intent;)Z", new Object[]{this, context, intent})).booleanValue();
        } else if (!(intent == null || intent.getData() == null)) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                try {
                    if (k.c(data)) {
                        // In this case the URI is left to normal navigation: true is returned
                        // without starting the app.
                        if (k.d(data) && isWmlCodePriority()) {
                            return true;
                        }
                        Bundle bundle = new Bundle();
                        // elapsedRealtime counts from boot and not from the wall clock, so the
                        // stamp can only be compared with other elapsedRealtime values.
                        bundle.putLong("jumpAppStartTimeStamp", SystemClock.elapsedRealtime());
                        RVLogger.printPerformanceLog("Nav", "Nav Hit");
                        // The start result is inverted: true gives false, while false is logged at
                        // debug level and gives true.
                        boolean handled = com.alibaba.triver.a_2.a(context, data, bundle);
                        if (!handled) {
                            RVLogger.d("AriverTriver:TriverNavHooker", "hook url and start app :" + data.toString());
                        }
                        if (!handled) {
                            return true;
                        }
                        return false;
                    }
                } catch (Throwable e) {
                    RVLogger.e("AriverTriver:TriverNavHooker", "not hierarchical uri", e);
                }
            }
        }
        return true;
    }

    public static boolean isWmlCodePriority() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[0])).booleanValue();
        }
        // A missing config group, a missing key or any value other than exactly "true" turns the
        // priority off.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("triver_common_config");
        if (configs != null) {
            return "true".equals(configs.get("wmlCodePriority"));
        }
        return false;
    }
}
