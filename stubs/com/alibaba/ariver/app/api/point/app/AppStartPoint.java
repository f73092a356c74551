// Stand-in for the mini-app engine (Ariver, a host this build has not): the extension point told when a mini-app
// starts. No engine starts one in this build.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppStartPoint extends Extension {
    void onAppStart(App app);
}
