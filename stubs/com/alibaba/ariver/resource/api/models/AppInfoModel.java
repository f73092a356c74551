// Stand-in for the mini-app engine's (Ariver) app info: name, main page and package size of a mini-app.
package com.alibaba.ariver.resource.api.models;

public class AppInfoModel {
    private String name;
    private String mainUrl;
    private long packageSize;
    private TemplateConfigModel templateConfig;
    private String packageUrl;
    private String version;
    private java.util.List<PluginModel> plugins;

    public String getName() {
        return name;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    /** The version the developer gave the app. */
    public String getDeveloperVersion() {
        return null;
    }

    /** The version of the app's package. */
    public String getVersion() {
        return version;
    }

    /** Where the app's package is downloaded from. */
    public String getPackageUrl() {
        return packageUrl;
    }

    /** The plug-ins the app uses, or null. */
    public java.util.List<PluginModel> getPlugins() {
        return plugins;
    }

    /** The template the app is built from, or null. */
    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }

    public long getPackageSize() {
        return packageSize;
    }
}
