// Stand-in for the mini-app engine (Ariver, a host this build has not): makes the updater of an app's info. No package
// server is reachable here, so there is no updater (null).
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

public class AppUpdaterFactory {

    public static IAppUpdater createUpdater(String appId, Bundle startParams) {
        return null;
    }
}
