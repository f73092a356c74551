package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PopViewFactory;
import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.tbpoplayer.view.PopLayerReopenView;

import java.util.HashMap;

import app.support.LastOpenPageStore;
import app.support.RequestManager;

/**
 * Launch job InitTBPoplayer: sets the pop layer up with the app's page config manager, so the
 * pages' POP broadcasts show the layers that the config group lists; the app's own layer type
 * native_reopen offers the last page the user had open, which is recorded as pages are left.
 */
public class PopLayerInitTask extends LauncherTask {

    public PopLayerInitTask(String name) {
        super(name);
    }

    @Override
    public void execute(Application application, HashMap<String, Object> params) {
        PopViewFactory.getInstance().registerViewType(PopLayerReopenView.VIEW_TYPE, PopLayerReopenView.class);
        LastOpenPageStore.watch(application);
        new PopLayer(true).setup(application, RequestManager.getInstance().getConfigManager(), null);
    }
}
