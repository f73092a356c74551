/*
 * Launcher task that forwards the application and parameters to a new TaobaoLaunchOrangeLogin; its
 * behavior matches OrangeLoginInitTask, and the two differ only in class name.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.orange.launch.TaobaoLaunchOrangeLogin;

import java.util.HashMap;

public class OrangeLoginAltInitTask extends LauncherTask {
    public OrangeLoginAltInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new TaobaoLaunchOrangeLogin().init(application, params);
    }
}
