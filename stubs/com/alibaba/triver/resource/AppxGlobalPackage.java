// Stand-in for the mini-app engine (Triver, a host this build has not): the mini-app framework's (appx, app id
// 66666692) shared resource package. No package server installs the framework here, so it holds no app model.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;

public class AppxGlobalPackage extends e {

    private final ResourceContext context;
    private AppModel appModel;

    public AppxGlobalPackage(ResourceContext context) {
        this.context = context;
    }

    @Override
    public String appId() {
        return "66666692";
    }

    /** The installed framework's model; null while none is installed. */
    public AppModel getAppModel() {
        return appModel;
    }
}
