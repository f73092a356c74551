package com.taobao.android.launcher.bootstrap.tao;

import android.app.Application;
import android.content.Context;

import com.taobao.android.launcher.bootstrap.AppLaunchDelegate;
import com.taobao.android.launcher.bootstrap.LaunchConfig;
import com.taobao.android.launcher.common.LauncherRuntime;

import app.support.LaunchLogger;

/**
 * Taken when the launch check fails in the main process: the runtime is set up, but no launch
 * stage is scheduled.
 */
public class AlternateAppDelegate implements AppLaunchDelegate {

    @Override
    public void bindApp(Application application, LaunchConfig config) {
        LaunchLogger.log("xl_launch", "AlternateAppDelegate bindApp");
        LauncherRuntime.init(application, config.packageName, config.processName, config.launchInfo);
    }

    @Override
    public void attachBaseContext(Context base) {
        LaunchLogger.log("xl_launch", "AlternateAppDelegate attachBaseContext");
    }

    @Override
    public void onCreate() {
        LaunchLogger.log("xl_launch", "AlternateAppDelegate onCreate");
    }
}
