// Stand-in for the mini-app engine (Ariver, a host this build has not): a started mini-app's record: the activity
// class it shows in and the task it runs in.
package com.alibaba.ariver.integration.ipc.server;

import android.app.ActivityManager;

public class RVAppRecord {

    private Class activityClz;
    private ActivityManager.RunningTaskInfo runningTaskInfo;

    public Class getActivityClz() {
        return activityClz;
    }

    public ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        return runningTaskInfo;
    }
}
