/*
 * Launcher task that hands the application and the launcher's parameter map unchanged to a new
 * InitIHomeNav; its constructor calls shouldRunImmediately(true).
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.homeai.launcher.InitIHomeNav;

import java.util.HashMap;

public class HomeNavInitTask extends LauncherTask {
    public HomeNavInitTask(String name) {
        super(name);
        shouldRunImmediately(true);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        // A fresh InitIHomeNav is created on every run, so this task keeps no instance between
        // calls.
        new InitIHomeNav().init(application,params);
    }
}
