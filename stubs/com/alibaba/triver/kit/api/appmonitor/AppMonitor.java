// Stand-in for the Triver kit's app monitor under its other name: a close report goes to AppMonitor2.
package com.alibaba.triver.kit.api.appmonitor;

import com.alibaba.triver.kit.api.Bridge;

public class AppMonitor {

    public static void reportClose(Bridge bridge) {
        AppMonitor2.report(bridge);
    }
}
