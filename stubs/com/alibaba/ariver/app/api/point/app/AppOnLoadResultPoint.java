// Stand-in for the mini-app engine (Ariver, a host this build has not): the extension point told when a mini-app's
// package has loaded.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppOnLoadResultPoint extends Extension {
    void onLoadResult(App app, AppLoadResult result);
}
