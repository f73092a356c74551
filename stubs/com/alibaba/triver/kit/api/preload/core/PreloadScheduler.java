// Stand-in for the mini-app engine (Triver, a host this build has not): the scheduler that runs preload jobs at the
// points of a mini-app's life. No engine reaches those points and no job is registered here, so a point runs nothing.
package com.alibaba.triver.kit.api.preload.core;

import java.util.Map;

public class PreloadScheduler {

    private static final PreloadScheduler instance = new PreloadScheduler();

    public static PreloadScheduler getInstance() {
        return instance;
    }

    /** Runs the jobs registered for the point with its values; none is registered. */
    public void dispatch(PointType pointType, Map<String, Object> params) {
    }

    /** The points of a mini-app's life where jobs run. */
    public enum PointType {
        PROCESS_CREATE, PROCESS_DIED, CREATE_APP, CLOSE_APP, CREATE_ACTIVITY, AFTER_APP_INFO, AFTER_OPEN_PAGE, PRELOAD_RESOURCE
    }
}
