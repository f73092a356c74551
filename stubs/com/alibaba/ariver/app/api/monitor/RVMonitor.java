// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's flow log; the engine gives the
// implementation through RVProxy.
package com.alibaba.ariver.app.api.monitor;

import java.util.Map;

public interface RVMonitor {
    void flowLog(String event, String message, String module, String appId, String pageUrl, Map<String, String> extras);
}
