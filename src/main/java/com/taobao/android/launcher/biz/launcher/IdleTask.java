/*
 * Named startup task whose run body is empty, so executing it has no side effects.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class IdleTask extends LauncherTask {

    public IdleTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        // Nothing to do.
    }
}
