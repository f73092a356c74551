// Stand-in for the mini-app engine (Triver kit, a host this build has not): the offline-package proxy through which
// the engine asks for a package's files, updates and removals.
package com.alibaba.triver.kit.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface IZCacheProxy {

    /** Whether the offline packages are on for the app. */
    boolean isZCacheOpenByAppKey(String appId);

    /** Updates the package in the process that keeps the packages; the answer holds the error, or null. */
    Bundle updatePackRemote(String packageName, String packageInfo, int packageType);

    /** The package's path in this process, or null. */
    String getMiniAppFilePath(String packageName, String packageInfo);

    /** The package's path from the process that keeps the packages, or null. */
    String getMiniAppFilePathRemote(String packageName, String packageInfo);

    /** Takes the package settings of the main process into this one. */
    void syncSubProcessConfig();

    /** Works on the packages of the process that keeps them. */
    interface PackageRemoteLoader {
        String getMiniAppFilePathRemote(String packName, String packageInfo);

        Bundle updatePackRemote(String packageName, String packageInfo, int packageType);

        void removePackRemote(String packName);
    }

    /** Finds a package's files for the mini-app. */
    interface LocalPackageResolver extends Extension {
        String getMiniAppFilePath(String packName, String packageInfo);

        void clearCache();
    }

    /** Updates the app's package on disk, for its next start. */
    void updatePackRemoteDiscOnly(com.alibaba.ariver.resource.api.models.AppModel appModel);

    /** Updates the plugin's package on disk, for its next start. */
    void updatePackRemoteDiscOnly(com.alibaba.ariver.resource.api.models.PluginModel pluginModel);
}
