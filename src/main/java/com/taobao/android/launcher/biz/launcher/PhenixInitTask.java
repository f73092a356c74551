/*
 * Launcher task that builds its own configuration for a new PhenixInitializer instead of
 * forwarding the launcher's params; it is constructed with runDeffer(true), and shouldRun answers
 * false.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.phenix.compat.PhenixInitializer;

import java.util.HashMap;

public class PhenixInitTask extends LauncherTask {
    public PhenixInitTask(String name) {
        super(name);
        runDeffer(true);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        // Capacity 2 matches the two entries put below, and the incoming params map is never read,
        // so callers cannot alter these flags.
        HashMap<String, Object> config = new HashMap<>(2);
        config.put("isNextLaunch", true);
        config.put("ngLaunch", true);
        new PhenixInitializer().init(application, config);
    }

    @Override
    public boolean shouldRun() {
        return false;
    }
}
