// Stand-in for the mini-app engine (Ariver, a host this build has not): the manager of mini-app packages (whether one
// is there, download, install, paths) the engine asks through RVProxy.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVResourceManager {
    boolean isAvailable(AppModel appModel);

    boolean isDownloaded(AppModel appModel);

    void downloadApp(AppModel appModel, boolean allowPrefetch, PackageDownloadCallback downloadCallback);

    void installApp(AppModel appModel, PackageInstallCallback installCallback);

    void deleteInstallStatus(String appId);

    String getInstalledAppVersion(String appId);

    void deleteDownloadPackage(AppModel appModel);

    String getInstallPath(AppModel appModel);
}
