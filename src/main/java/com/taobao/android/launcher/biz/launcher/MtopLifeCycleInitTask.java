/*
 * Launcher task that forwards the application and parameters to a new MtopLifeCycleInitializer;
 * like ModularFrameworkInitTask, it calls shouldRunImmediately(true) yet answers false from
 * shouldRun.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.android.middleware.compat.MtopLifeCycleInitializer;

import java.util.HashMap;

public class MtopLifeCycleInitTask extends LauncherTask {
    public MtopLifeCycleInitTask(String name) {
        super(name);
        shouldRunImmediately(true);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new MtopLifeCycleInitializer().init(application,params);
    }

    /**
     * Constant false, independent of params or any runtime state.
     */
    @Override
    public boolean shouldRun() {
        return false;
    }
}
