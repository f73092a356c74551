// Stand-in for the mini-app engine (Triver kit, a host this build has not): the offline-package proxy through which
// the engine asks for a package's files, updates and removals.
package com.alibaba.triver.kit.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface IZCacheProxy {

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
}
