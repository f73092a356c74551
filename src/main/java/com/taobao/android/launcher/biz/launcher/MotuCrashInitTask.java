/*
 * Launcher task that delegates to a new Launcher_1_4_InitMotuCrash, passing the application and
 * the launcher parameter map through untouched; no scheduling flags are set.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.point1.Launcher_1_4_InitMotuCrash;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class MotuCrashInitTask extends LauncherTask {
    public MotuCrashInitTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new Launcher_1_4_InitMotuCrash().init(application,params);
    }
}
