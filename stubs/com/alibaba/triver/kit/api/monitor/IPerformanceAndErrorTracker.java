// Stand-in for the mini-app engine (Triver kit, a host this build has not): the performance log; the engine gives the
// implementation through RVProxy.
package com.alibaba.triver.kit.api.monitor;

public interface IPerformanceAndErrorTracker {
    void sendPerfStageLog(String stage, String message);
}
