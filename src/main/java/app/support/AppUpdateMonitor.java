package app.support;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

/**
 * Reports an app info update: how many apps it asked for, how long it took, and the error values when it failed.
 */
public class AppUpdateMonitor {

    public static void report(Map<String, String> errorParams, int requestCount, long costTime) {
        RVLogger.d("AppUpdate", "apps " + requestCount + ", cost " + costTime + "ms"
                + (errorParams == null ? "" : ", error " + errorParams));
    }
}
