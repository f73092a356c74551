/*
 * Startup task that starts the shared login-state query at most once, using the queried and
 * shouldQuery flags on LauncherRuntime.sLoginState.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

public class LoginStateTask extends LauncherTask {

    public LoginStateTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        if (!LauncherRuntime.sLoginState.queried) {

            //避免重复查询登陆状态
            if (LauncherRuntime.sLoginState.shouldQuery) {
                // The flag is set before querying, so a repeat run skips the query even if query()
                // is still running or threw.
                LauncherRuntime.sLoginState.queried = true;
                LauncherRuntime.sLoginStateQuery.query();
            }
        }
    }
}
