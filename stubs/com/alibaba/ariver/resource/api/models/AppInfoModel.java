// Stand-in for the mini-app engine's (Ariver) app info: name, main page and package size of a mini-app.
package com.alibaba.ariver.resource.api.models;

public class AppInfoModel {
    private String name;
    private String mainUrl;
    private long packageSize;
    private TemplateConfigModel templateConfig;

    public String getName() {
        return name;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    /** The template the app is built from, or null. */
    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }

    public long getPackageSize() {
        return packageSize;
    }
}
