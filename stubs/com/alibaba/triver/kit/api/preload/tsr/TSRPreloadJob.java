// Stand-in for the mini-app engine (Triver, a host this build has not): the engine's server-side-render preload job,
// run when a mini-app's activity is made. No render engine runs here, so it preloads nothing.
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.triver.kit.api.preload.core.PreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

public class TSRPreloadJob implements PreloadJob<Object> {

    @Override
    public Object preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        return null;
    }

    @Override
    public String getJobName() {
        return "TSRPreloadJob";
    }
}
