// Stand-in for the mini-app engine's (Ariver) check that a mini-app may call a server API: the access list is the
// engine's and is not here, so no mini-app is allowed.
package com.alibaba.ariver.jsapi.mtop;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;

public class MtopAccessChecker {

    public static boolean isAllowed(App app, AppModel appModel, String pluginId) {
        return false;
    }
}
