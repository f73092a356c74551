/*
 * Launcher task that calls the static PhenixInitializer.initApng with just the application and
 * ignores params; its constructor calls runDeffer(true), and shouldRun answers false.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.phenix.compat.PhenixInitializer;

import java.util.HashMap;

public class PhenixApngInitTask extends LauncherTask {
    public PhenixApngInitTask(String name) {
        super(name);
        runDeffer(true);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        PhenixInitializer.initApng(application);
    }

    @Override
    public boolean shouldRun() {
        return false;
    }
}
