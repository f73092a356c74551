/*
 * Launcher task that passes the application and parameters to a new InitModularFramework; its
 * constructor calls shouldRunImmediately(true), while shouldRun answers false.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.tao.InitModularFramework;

import java.util.HashMap;

public class ModularFrameworkInitTask extends LauncherTask {
    public ModularFrameworkInitTask(String name) {
        super(name);
        shouldRunImmediately(true);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new InitModularFramework().init(application,params);
    }

    /**
     * The answer is a constant and does not depend on params or on the flag set in the
     * constructor.
     */
    @Override
    public boolean shouldRun() {
        return false;
    }
}
