// Stand-in for the mini-app engine (Triver, a host this build has not): the extension told of the mini-app's life
// (process, app, page and activity events) to run preload jobs. No engine raises these events here.
package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

public interface PreloadPoint extends Extension {
    void onProcessCreate();

    void onAppCreate(App app);

    void onAppClose(App app);

    void afterAppInfo(String url, long startToken, AppModel appModel, Bundle startParams);

    void afterOpenPage(Page page);

    void onProcessDied();

    void preloadResource();

    void onActivityCreate(Map<String, Object> params);
}
