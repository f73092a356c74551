/*
 * Looks a job up by name in the runtime's config and runs its body in the calling thread with the
 * runtime's application and launch params; both shorter overloads take those values from
 * LauncherRuntime.
 */
package com.taobao.android.launcher.biz;

import android.app.Application;
import android.content.Context;

import com.taobao.android.launcher.biz.task.LauncherTaskBase;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

/**
 * Runs a launch job by name outside of its stage.
 */
public class BizTaskHelper {

    public static void execute(String jobName) {
        execute(jobName, LauncherRuntime.application, LauncherRuntime.sLaunchParam);
    }

    public static void execute(String jobName, Context context) {
        execute(jobName, LauncherRuntime.application, LauncherRuntime.sLaunchParam);
    }

    public static void execute(String jobName, Application application, HashMap<String, Object> params) {
        // Before the runtime is set up there is no config to look in, so the call does nothing.
        if (LauncherRuntime.launcherConfig == null || application == null) {
            return;
        }
        LauncherTaskBase task = LauncherRuntime.launcherConfig.getTask(jobName);
        if (task != null && task.isEnabled() && task.shouldRun()) {
            task.a(application, params);
        }
    }
}
