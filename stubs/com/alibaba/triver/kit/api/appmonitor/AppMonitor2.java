// Stand-in for the Triver kit's app monitor (an analytics service this build has not): it writes the report to the log.
package com.alibaba.triver.kit.api.appmonitor;

import android.util.Log;

import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.JsBridge;

public class AppMonitor2 {

    /** Records that the page behind the bridge was closed. */
    public static void report(Bridge bridge) {
        Log.i("AppMonitor2", "close " + bridge);
    }

    /** Records that the user left the app behind the bridge. */
    public static void commitExit(JsBridge bridge) {
        Log.i("AppMonitor2", "exit " + bridge);
    }
}
