// Stand-in for the Triver engine's basic package manager (downloads packages over HTTP from the engine's package
// servers, which this build has not): no package is there, a download fails and an install finds nothing.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public class BasicResourceManager implements RVResourceManager {

    @Override
    public boolean isAvailable(AppModel appModel) {
        return false;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean allowPrefetch, PackageDownloadCallback downloadCallback) {
        if (downloadCallback != null) {
            downloadCallback.onFailed(appModel == null ? "" : appModel.getAppId(), 1, "no package server");
        }
    }

    @Override
    public void installApp(AppModel appModel, PackageInstallCallback installCallback) {
        if (installCallback != null) {
            installCallback.onResult(false, "");
        }
    }

    @Override
    public void deleteInstallStatus(String appId) {
    }

    @Override
    public String getInstalledAppVersion(String appId) {
        return null;
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        return null;
    }
}
