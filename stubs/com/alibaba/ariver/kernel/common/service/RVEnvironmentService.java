// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's view of the app it runs in.
package com.alibaba.ariver.kernel.common.service;

import android.app.Application;

public interface RVEnvironmentService {

    Application getApplicationContext();

    /** The activity on top, held weakly. */
    java.lang.ref.WeakReference<android.app.Activity> getTopActivity();

    /** The resources of the named bundle; the app has one, its own. */
    default android.content.res.Resources getResources(String bundleName) {
        return getApplicationContext().getResources();
    }
}
