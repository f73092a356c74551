/*
 * Launcher task that carries only a name: execute ignores both of its arguments, and shouldRun
 * answers false.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

/**
 * 空任务，不执行任何操作
 */
public class NoOpLauncherTask extends LauncherTask {
    public NoOpLauncherTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
    }

    /**
     * Returns false unconditionally.
     */
    @Override
    public boolean shouldRun() {
        return false;
    }
}
