// Stand-in for the mini-app engine (Triver, a host this build has not): the scheduler that runs preload jobs at the
// points of a mini-app's life. No engine reaches those points here.
package com.alibaba.triver.kit.api.preload.core;

public class PreloadScheduler {

    /** The points of a mini-app's life where jobs run. */
    public enum PointType {
        PROCESS_CREATE, PROCESS_DIED, CREATE_APP, CLOSE_APP, CREATE_ACTIVITY, AFTER_APP_INFO, PRELOAD_RESOURCE
    }
}
