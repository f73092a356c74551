/*
 * Launcher task that initializes NetworkSdkSetting with the application and parameters, then
 * records completion in the shared NetworkInitState flag.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import anetwork.channel.http.NetworkSdkSetting;

import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

import app.support.NetworkInitState;

public class NetworkSettingInitTask extends LauncherTask {
    public NetworkSettingInitTask(String name) {
        super(name);
    }
    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        NetworkSdkSetting.init(application,params);
        // Set only after init returns, so an exception thrown by init leaves the flag unset.
        NetworkInitState.setInitialized(true);
    }
}
