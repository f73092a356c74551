/*
 * Launcher task that creates a TaobaoLaunchOrange on each run and passes it the application and
 * parameter map unchanged, with no scheduling flags set.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.orange.launch.TaobaoLaunchOrange;

import java.util.HashMap;

public class OrangeLaunchInitTask extends LauncherTask {
    public OrangeLaunchInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new TaobaoLaunchOrange().init(application, params);
    }
}
