/*
 * Registers TriverNavHooker with Nav as a prior hooker with the value 3, or forwards the call
 * through ipc$dispatch when $ipChange is set.
 */
package com.taobao.homeai.ariver;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;

public class NavHookRegistrar {

    public static transient volatile IpChange $ipChange;

    public static void registerNavHooker() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Nav.registerPriorHooker(new TriverNavHooker(), 3);
        } else {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
        }
    }
}
