// Stand-in for the mini-app engine's trace (Triver, a host this build has not): writes a trace point to the log.
package com.alibaba.triver.trace;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class Trace {

    public static void log(String module, String point, String message, Object appId, Object extra, Object startParams) {
        RVLogger.d(module, point + " " + message);
    }
}
