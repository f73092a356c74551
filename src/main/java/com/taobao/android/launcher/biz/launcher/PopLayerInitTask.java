package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

import app.support.RequestManager;

/**
 * Launch job InitTBPoplayer: sets the pop layer up with the app's page config manager, so the
 * pages' POP broadcasts show the layers that the config group lists.
 */
public class PopLayerInitTask extends LauncherTask {

    public PopLayerInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        new PopLayer(true).setup(application, RequestManager.getInstance().getConfigManager(), null);
    }
}
