/*
 * Launcher task whose run passes only the application, not the parameter map, to the static
 * accessor chain in anet.channel.strategy; shouldRun answers false.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class NetworkStrategyInitTask extends LauncherTask {
    public NetworkStrategyInitTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        anet.channel.strategy.i.a().a(application);
    }

    @Override
    public boolean shouldRun() {
        return false;
    }
}
