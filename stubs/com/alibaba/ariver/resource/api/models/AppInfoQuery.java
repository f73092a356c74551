// Stand-in for the mini-app engine's (Ariver) app info query: which app's package info to look up.
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    private final String appId;
    private String version;

    private AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    /** The query for the given version ("*" any). */
    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }

    public String getAppId() {
        return appId;
    }
}
