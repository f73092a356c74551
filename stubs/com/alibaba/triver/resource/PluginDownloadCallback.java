// Stand-in for the Triver engine's (a host this build has not) plug-in download result.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginDownloadCallback {
    void onSuccess(PluginModel pluginModel);

    void onFailed(PluginModel pluginModel, int errorCode, String errorMessage);
}
