// Stand-in for the Triver engine's (a host this build has not) source of plug-in packages.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginResourceDelegate {
    boolean isAvailable(PluginModel pluginModel);

    /** The plug-in's path once downloaded, or null. */
    String downloadApp(PluginModel pluginModel);

    String downloadAppAsync(PluginModel pluginModel, PluginDownloadCallback callback);

    String getInstallPath(PluginModel pluginModel);
}
