// Stand-in for the mini-app engine (Triver, a host this build has not): a job the preload scheduler runs at a point
// of the mini-app's life, by name.
package com.alibaba.triver.kit.api.preload.core;

import java.util.Map;

public interface PreloadJob<T> {
    T preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType);

    String getJobName();
}
