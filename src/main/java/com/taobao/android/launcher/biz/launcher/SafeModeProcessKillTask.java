/*
 * Launcher task that walks the processes reported by ActivityManager and kills each one whose name
 * contains the application's package name, except any whose name contains ":safemode".
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;
import java.util.List;

public class SafeModeProcessKillTask extends LauncherTask {
    public SafeModeProcessKillTask(String name) {
        super(name);
        shouldRunImmediately(true);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        for (int i = 0; i < apps.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcess = apps.get(i);
            // Both tests are substring matches. For package com.example.app, processes
            // com.example.app and com.example.app:push are killed, while com.example.app:safemode
            // survives. The calling process is also killed if its own name matches.
            if (appProcess.processName.contains(application.getPackageName()) && !appProcess.processName.contains(":safemode")) {
                Process.killProcess(appProcess.pid);
            }
        }
    }

    @Override
    public boolean shouldRun() {
        return false;
    }
}
