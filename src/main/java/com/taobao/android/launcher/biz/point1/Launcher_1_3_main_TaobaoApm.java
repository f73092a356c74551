/*
 * Startup hook that may set a monitoring flag from two string resources, then registers the launch
 * activities with LaunchHelper and initializes it. After that it connects the coordinator's
 * per-thread reports and its default thread pool to OnLineMonitor. The resource check runs first,
 * so the flag is already set before the helper and monitor calls that follow.
 */
package com.taobao.android.launcher.biz.point1;

import android.app.Application;

import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.task.Coordinator;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.onlinemonitor.i;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import app.support.LaunchHelper;

public class Launcher_1_3_main_TaobaoApm implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {

        String[] ACTIVITYS = {"com.taobao.tao.welcome.Welcome", "com.taobao.tao.homepage.MainActivity3"};

        String appMonitor = application.getString(R.string.A_DEBUG);
        // Both resources must equal "1"; any other value leaves the flag untouched rather than
        // clearing it.
        boolean onLineMonitor = "1".equals(appMonitor) && "1".equals(application.getString(R.string.appmonitor));
        if (onLineMonitor) {
            i.c = (onLineMonitor);
        }

        LaunchHelper.setLaunchActivities(ACTIVITYS, LauncherRuntime.sLaunchParam);
        LaunchHelper.init(application, application.getBaseContext());

        if (OnLineMonitor.a()) {
            // The listener is installed only when OnLineMonitor.a() returns true; each thread
            // report is forwarded, and any exception from it is swallowed so monitoring errors do
            // not escape into the coordinator's threads.
            Coordinator.setThreadInfoListener(new Coordinator.ThreadInfoListener(){
                @Override
                public void threadInfo(int threadLevel, String name, long waitTime, long cpuTime, long runTime, String threadCmd, int threadNum, ThreadPoolExecutor threadPoolExecutor) {
                    try {
                        OnLineMonitor.a(name, threadLevel, waitTime, cpuTime, runTime, threadCmd, threadNum, threadPoolExecutor);
                    } catch (Exception e) {
                        // Monitoring failures are ignored.
                    }
                }
            });
        }

        // Runs whatever the check above returned, passing the coordinator's default executor with
        // a fixed label.
        OnLineMonitor.a(Coordinator.getDefaultThreadPoolExecutor(), "UnifiedThreadPool-1");
    }

}
