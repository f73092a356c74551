// Stand-in for the mini-app engine (Triver kit, a host this build has not): the engine's monitor reports; the app gives
// the implementation through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.resource.api.models.AppModel;

public interface ITriverAppMonitorProxy {
    /** Reports a start of the app. */
    void commitTriverLaunch(com.alibaba.triver.kit.api.appmonitor.AppMonitorBuilder builder);

    /** Reports which source served the app's package. */
    void commitTriverResourceCache(AppModel appModel, String packageName, String packageData, boolean preload,
                                   boolean use, boolean success);

    /** Reports a preload job's outcome: its tag, success, time taken and failure code. */
    void commitTRiverPreloadPerf(com.alibaba.triver.kit.api.appmonitor.b builder, String tag, boolean success, long costTime, int subCode);
}
