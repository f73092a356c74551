/*
 * Launcher task that calls the static PhenixInitializer.initBuild with only the application and
 * discards the parameter map; unlike PhenixApngInitTask it sets no deferral, and shouldRun answers
 * false.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.phenix.compat.PhenixInitializer;

import java.util.HashMap;

public class PhenixBuildInitTask extends LauncherTask {
    public PhenixBuildInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        PhenixInitializer.initBuild(application);
    }

    @Override
    public boolean shouldRun() {
        return false;
    }
}
