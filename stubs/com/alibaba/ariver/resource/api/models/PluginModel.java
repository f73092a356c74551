// Stand-in for the mini-app engine's (Ariver) plug-in package model: the plug-in's id and package URL.
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String appId;
    private String packageUrl;

    public String getAppId() {
        return appId;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
