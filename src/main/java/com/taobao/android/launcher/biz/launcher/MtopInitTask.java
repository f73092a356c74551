/*
 * Launcher task that creates a MtopInitializer on each run and forwards the application and
 * parameter map to its init, setting no scheduling flags.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.android.middleware.compat.MtopInitializer;

import java.util.HashMap;

public class MtopInitTask extends LauncherTask {
    public MtopInitTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new MtopInitializer().init(application,params);
    }
}
