/*
 * Startup task that, when run, registers a new AtlasServiceFinder as an implementation stub with
 * the shared AliAdaptServiceManager singleton.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.ali.adapt.api.AliAdaptServiceManager;
import com.ali.adapt.api.AtlasServiceFinder;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class AtlasServiceTask extends LauncherTask {
    public AtlasServiceTask(String name) {
        super(name);
        // Set in the constructor, so every instance carries the run-immediately flag from
        // creation.
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        AliAdaptServiceManager serviceManager = AliAdaptServiceManager.getInstance();
        serviceManager.registerServiceImplStub(new AtlasServiceFinder());
    }
}
