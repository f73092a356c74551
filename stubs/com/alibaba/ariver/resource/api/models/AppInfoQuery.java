// Stand-in for the mini-app engine's (Ariver) app info query: which app's package info to look up.
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    private final String appId;

    private AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    public String getAppId() {
        return appId;
    }
}
