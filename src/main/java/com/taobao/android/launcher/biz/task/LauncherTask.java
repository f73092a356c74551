package com.taobao.android.launcher.biz.task;

import android.app.Application;

import java.util.HashMap;

/**
 * A launch job whose body may be written as a, run or execute: a calls run, run calls execute.
 */
public class LauncherTask extends LauncherTaskBase {

    public LauncherTask(String name) {
        super(name);
    }

    @Override
    public void a(Application application, HashMap<String, Object> params) {
        run(application, params);
    }

    public void run(Application application, HashMap<String, Object> params) {
        execute(application, params);
    }

    public void execute(Application application, HashMap<String, Object> params) {
    }
}
