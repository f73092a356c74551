/*
 * Launcher task that creates a TaobaoLaunchOrangeLogin on each run and passes it the application
 * and parameter map unchanged; its constructor sets no scheduling flags.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.orange.launch.TaobaoLaunchOrangeLogin;

import java.util.HashMap;

public class OrangeLoginInitTask extends LauncherTask {
    public OrangeLoginInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new TaobaoLaunchOrangeLogin().init(application, params);
    }
}
