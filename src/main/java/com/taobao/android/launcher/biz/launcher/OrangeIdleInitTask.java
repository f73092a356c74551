/*
 * Launcher task that forwards the application and parameter map to a new TaobaoLaunchOrangeIdle on
 * each run, without setting any scheduling flags.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.orange.launch.TaobaoLaunchOrangeIdle;

import java.util.HashMap;

public class OrangeIdleInitTask extends LauncherTask {
    public OrangeIdleInitTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new TaobaoLaunchOrangeIdle().init(application,params);
    }
}
