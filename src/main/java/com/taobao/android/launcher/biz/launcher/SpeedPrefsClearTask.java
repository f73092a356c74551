/*
 * Startup task, flagged to run immediately but reporting itself disabled, that removes every entry
 * from one private SharedPreferences file.
 */
package com.taobao.android.launcher.biz.launcher;

import android.annotation.SuppressLint;
import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class SpeedPrefsClearTask extends LauncherTask {

    public SpeedPrefsClearTask(String name) {
        super(name);
        shouldRunImmediately(true);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void run(Application app, HashMap<String, Object> params) {
        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, which is why the ApplySharedPref
        // lint warning is suppressed.
        app.getSharedPreferences("taobao_speed", 0).edit().clear().commit();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
