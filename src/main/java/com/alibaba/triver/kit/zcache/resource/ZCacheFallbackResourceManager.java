/*
 * Serves mini-app packages from zcache and passes any failure to the fallback manager given
 * through setZcacheFallbackResourceManager. Availability and install paths both come from
 * ZCacheUtils.getMiniAppFilePathRemote2, and a non-empty path counts as present. Download and
 * install record the outcome on the AppModel: module 1 after a zcache success, or 2 just before
 * delegating to the fallback. TriverResourceManager's V2 routing reads that value on later calls,
 * so after a failure it picks basicManager.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.ResourceStatusReporter;

import app.support.OrangeConfig2;

public class ZCacheFallbackResourceManager implements RVResourceExtManager {
    /**
     * Next manager in the chain. While it is null, failed downloads and installs end without
     * calling their callbacks.
     */
    private RVResourceManager fallbackManager;

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager fallbackManager) {
        this.fallbackManager = fallbackManager;
    }

    @Override
    public boolean isAvailable(AppModel appModel) {

        // Present only when zcache gives a non-empty path for the app id and package URL; the
        // model and its app info must be non-null.
        final String h5Path = ZCacheUtils.getMiniAppFilePathRemote2(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), "");
        boolean isSucc = !TextUtils.isEmpty(h5Path);
        if(isSucc) {
            RVLogger.d("ZCacheFallbackResourceManager", appModel.getAppId() + " isAvailable use zCache");
            return true;
        }
        return false;
    }


    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Gives the isAvailable answer only when the download switch is on; otherwise it is always
        // false.
        if(OrangeConfig2.isResourceManagerDownloadEnabled()) {
            return this.isAvailable(appModel);
        }
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean allowPrefetch, @Nullable
        PackageDownloadCallback downloadCallback) {

            // Asks zcache to update the pack for the package URL. Success needs a bundle whose
            // "error" entry has errCode 0, so a null bundle or a missing entry counts as failure.
            Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(appModel.getAppInfoModel().getPackageUrl(), "", 6);
            if (bundle != null && bundle.get("error") != null
                    && ((com.taobao.zcachecorewrapper.model.Error) bundle.get("error")).errCode == 0) {
                ResourceStatusReporter.reportDownload(appModel, true, true, "");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(),null,null);
                RVLogger.d("ZCacheFallbackResourceManager", appModel.getAppId() + " downloadApp use zcache succ.");
                // Module 1 makes later V2 calls route back to this manager.
                ZCacheUtils.setResMngModule(appModel, 1);
                // downloadCallback may be null, so it is only invoked when present.
                if (downloadCallback != null) {
                    // On success the callback gets the freshly resolved zcache path.
                    downloadCallback.onFinish(ZCacheUtils.getMiniAppFilePathRemote2(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), ""));
                }
                return;
            } else {
                ResourceStatusReporter.reportDownload(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载", "Package", appModel.getAppId(),null,null);
            }

            RVLogger.d("ZCacheFallbackResourceManager", appModel.getAppId() + " downloadApp use basic sadly.");
            if(fallbackManager != null) {
                // Module 2 is set before delegating, so later V2 calls skip zcache and go to
                // basicManager.
                ZCacheUtils.setResMngModule(appModel, 2);
                fallbackManager.downloadApp(appModel, allowPrefetch, downloadCallback);
            }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback installCallback) {

            // An already resolvable path needs no install step and is returned as the install
            // result.
            String h5Path = ZCacheUtils.getMiniAppFilePathRemote2(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), "");
            if(!TextUtils.isEmpty(h5Path)) {
                RVLogger.d("ZCacheFallbackResourceManager", appModel.getAppId() + " installApp use zcache succ.");
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(),null,null);
                ZCacheUtils.setResMngModule(appModel, 1);
                // installCallback may be null, so it is only invoked when present.
                if (installCallback != null) {
                    installCallback.onResult(true, h5Path);
                }
                return;
            }else {
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(),null,null);
            }
            RVLogger.d("ZCacheFallbackResourceManager", appModel.getAppId() + " installApp use basic sadly.");
            if(fallbackManager != null) {
                // Same handoff as in downloadApp: module 2 first, then the fallback gets the
                // unchanged callback.
                ZCacheUtils.setResMngModule(appModel, 2);
                fallbackManager.installApp(appModel, installCallback);
            }
    }

    @Override
    public void deleteInstallStatus(String appId) {
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        return null;
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {

    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // Returns whatever the zcache path lookup gives, with no availability check first.
        final String h5Path = ZCacheUtils.getMiniAppFilePathRemote2(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), "");
        RVLogger.d("ZCacheFallbackResourceManager", appModel.getAppId() + " getInstallPath use zcache. res = " + h5Path);
        return h5Path;
    }
}
