/*
 * Launcher task that copies the checkSessionInvalid switch into the shared
 * LauncherRuntime.sLoginState, passing false as the default to SwitchConfig.get; the parameters
 * are ignored.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.SwitchConfig;

import java.util.HashMap;

public class SessionInvalidCheckTask  extends LauncherTask {
    public SessionInvalidCheckTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        // Each run overwrites the field with the switch value read at that moment, so the last
        // run's value wins.
        LauncherRuntime.sLoginState.checkSessionInvalid = SwitchConfig.get("checkSessionInvalid",false);
    }
}
