/*
 * Launcher task that forwards the application and parameter map unchanged to a new
 * ManufacturerProcess, setting no scheduling flags beyond the task name.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;
import android.taobao.yuzhuang.ManufacturerProcess;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class ManufacturerInitTask extends LauncherTask {
    public ManufacturerInitTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new ManufacturerProcess().init(application,params);
    }
}
