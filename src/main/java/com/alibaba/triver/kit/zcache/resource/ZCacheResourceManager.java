/*
 * ZCache locates mini-app packages, and an optional fallback RVResourceManager takes over when
 * ZCache has no path or a download fails. isAvailable, downloadApp, installApp and getInstallPath
 * read the package data map from the AppModel and use its first key as the package name. They then
 * ask ZCacheUtils for a local path, or IZCacheProxy for a remote update.
 * OrangeConfig2.isResourceManagerV2Enabled() picks between two branches: only the non-V2 branch
 * checks for an empty map, and the V2 download and install branches record the serving module
 * through ZCacheUtils.setResMngModule. commitResourceCache reports the availability decision at
 * most once per AppModel, using a flag kept in its extend infos.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ZCacheEnabledChecker;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.ResourceStatusReporter;
import com.alibaba.triver.utils.PackageDataUtils;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;

import app.support.OrangeConfig2;

/**
 * Every fallback delegation below depends on fallbackManager having been set first through
 * setZcacheFallbackResourceManager.
 */
public class ZCacheResourceManager implements RVResourceExtManager {

    /**
     * Null until setZcacheFallbackResourceManager runs. Each use is null-checked, so without it
     * isAvailable answers false, getInstallPath returns "", and failed downloads or installs end
     * with no callback at all.
     */
    private RVResourceManager fallbackManager;

    /**
     * Answers true whenever ZCache resolves a non-empty path for the first package. The decision
     * is reported first through commitResourceCache, whose failures are swallowed so they never
     * change the answer. In the V2 branch a missing path simply yields false and the fallback is
     * not consulted.
     */
    @Override
    public boolean isAvailable(AppModel appModel) {
        if (OrangeConfig2.isResourceManagerV2Enabled()) {
            HashMap<String, JSONObject> packageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            // HashMap iteration order is unspecified, so when the map holds several packages,
            // which one is chosen does not follow insertion order.
            String packageName = packageDataMap.keySet().iterator().next();
            // The package's JSON data, rendered with toString, is passed as the package info that
            // ZCache matches against.
            String path = ZCacheUtils.getMiniAppFilePath2(appModel.getAppId(), packageName, packageDataMap.get(packageName).toString());
            if (!TextUtils.isEmpty(path)) {
                try {
                    // Reported as use=true, success=true, but only the first report per AppModel
                    // goes out because of the takePkgAlready flag.
                    commitResourceCache(appModel, packageName, packageDataMap, true, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " isAvailable use zCache");
                return true;
            } else {
                return false;
            }
        } else {
            HashMap<String, JSONObject> packageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            if (packageDataMap.size() != 0) {
                String packageName = packageDataMap.keySet().iterator().next();
                String path = ZCacheUtils.getMiniAppFilePath2(appModel.getAppId(), packageName, packageDataMap.get(packageName).toString());
                if (!TextUtils.isEmpty(path)) {
                    try {
                        commitResourceCache(appModel, packageName, packageDataMap, true, true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " isAvailable use zCache");
                    return true;
                } else {
                    // ZCache has no path, so the fallback decides availability (false without
                    // one). The event is recorded with use=false and that answer.
                    boolean available = this.fallbackManager != null && this.fallbackManager.isAvailable(appModel);
                    try {
                        commitResourceCache(appModel, "", null, false, available);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " isAvailable use basic sadly. " + available);
                    return available;
                }
            } else {
                //覆盖limbo
                try {
                    // No package data at all, so the event is recorded with an empty name and
                    // use=false, success=false.
                    commitResourceCache(appModel, "", null, false, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                RVLogger.e("ZCacheResourceManager", appModel.getAppId() + " isAvailable limbo");
                return false;
            }
        }
    }

    /**
     * Packages held by ZCache are not removed here, and the fallback is not asked to delete
     * either.
     */
    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        //do nothing
    }

    /**
     * With the download flag on, this reuses isAvailable, including its one-time report. With the
     * flag off it always answers false.
     */
    @Override
    public boolean isDownloaded(AppModel appModel) {
        if (OrangeConfig2.isResourceManagerDownloadEnabled()) {
            return isAvailable(appModel);
        } else {
            return false;
        }
    }

    /**
     * Success requires a returned Bundle whose "error" entry is an Error with errCode 0. Every
     * other outcome is reported as a failure through ResourceStatusReporter and passed to the
     * fallback with the same flag and callback.
     */
    @Override
    public void downloadApp(AppModel appModel, boolean b, @Nullable PackageDownloadCallback packageDownloadCallback) {
        if (OrangeConfig2.isResourceManagerV2Enabled()) {
            HashMap<String, JSONObject> packageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            String packageName = packageDataMap.keySet().iterator().next();

            // The package data goes over as JSON text, and the value 6 is passed through unchanged
            // as the package type.
            Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packageName, packageDataMap.get(packageName).toJSONString(), 6);
            // A null bundle, a bundle without "error" (for example after
            // ZCacheUtilsRemote.updatePackRemote's wait runs out) and a nonzero errCode all count
            // as failure.
            if (bundle == null || bundle.get("error") == null || ((Error) (bundle.get("error"))).errCode != 0) {
                ResourceStatusReporter.commitDownloadResult(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级ZCache自带的http下载", "Package", appModel.getAppId(), null, null);
                RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " downloadApp use zcache fallback sadly.");

                if (fallbackManager != null) {
                    // Recording USE_ZCACHE_FALLBACK (1) before delegating lets later
                    // getResMngModule reads see which module served the app. Without a fallback,
                    // the stored value stays as it was.
                    ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE_FALLBACK);
                    fallbackManager.downloadApp(appModel, b, packageDownloadCallback);
                }

            } else {
                ResourceStatusReporter.commitDownloadResult(appModel, true, true, "");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " downloadApp use zcache succ.");
                // Marks the app as served by ZCache (0) before notifying the callback.
                ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE);
                // The callback may be null, so it is only invoked when present.
                if (packageDownloadCallback != null) {
                    packageDownloadCallback.onFinish(packageName);
                }
            }

        } else {
            // Start and end perf stage logs bracket the whole non-V2 branch. No branch returns
            // early, so the end log always runs.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download", "Start zCache download app");
            RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_APP", "zCache", "Package", appModel.getAppId(), null, null);
            HashMap<String, JSONObject> packageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            if (packageDataMap.size() != 0) {
                String packageName = packageDataMap.keySet().iterator().next();

                Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packageName, packageDataMap.get(packageName).toJSONString(), 6);

                if (bundle == null) {
                    ResourceStatusReporter.commitDownloadResult(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载", "Package", appModel.getAppId(), null, null);
                    RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " downloadApp use basic sadly.");
                    if (this.fallbackManager != null) {
                        this.fallbackManager.downloadApp(appModel, b, packageDownloadCallback);
                    }
                } else {
                    // In this branch the result is only examined when a callback exists. With a
                    // null callback and a non-null bundle, nothing is reported and the fallback is
                    // not called.
                    if (packageDownloadCallback != null) {
                        Error error = (Error) bundle.get("error");
                        if (error == null) {
                            ResourceStatusReporter.commitDownloadResult(appModel, false, true, "ERROR_IS_NULL");
                            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with err null降级http下载", "Package", appModel.getAppId(), null, null);
                            RVLogger.e("ZCacheResourceManager", appModel.getAppId() + "downloadApp use basic sadly packName: " + packageName + ", errCode: -1 , errMsg: error instance is null ");
                            if (this.fallbackManager != null) {
                                this.fallbackManager.downloadApp(appModel, b, packageDownloadCallback);
                            }
                        } else if (error.errCode != 0) {
                            // The errCode is reported as text, so errCode 3 becomes the reason
                            // "3".
                            ResourceStatusReporter.commitDownloadResult(appModel, false, true, "" + error.errCode);
                            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with errCode:" + error.errCode + " errMsg:" + error.errMsg + "降级http下载", "Package", appModel.getAppId(), null, null);
                            RVLogger.e("ZCacheResourceManager", appModel.getAppId() + "downloadApp use basic sadly. packName: " + packageName + ", errCode: " + error.errCode + ", errMsg: " + error.errMsg);
                            if (this.fallbackManager != null) {
                                this.fallbackManager.downloadApp(appModel, b, packageDownloadCallback);
                            }
                        } else {
                            ResourceStatusReporter.commitDownloadResult(appModel, true, true, "");
                            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                            RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " downloadApp use zcache succ.");
                            packageDownloadCallback.onFinish(packageName);
                        }
                    }
                }
            } else {
                // An empty package map produces only a flow log here, with no
                // ResourceStatusReporter commit, before the fallback is tried.
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with packageData null 降级http下载", "Package", appModel.getAppId(), null, null);
                RVLogger.e("ZCacheResourceManager", appModel.getAppId() + " downloadApp limbo");
                //覆盖limbo
                if (this.fallbackManager != null) {
                    this.fallbackManager.downloadApp(appModel, b, packageDownloadCallback);
                }
            }
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download", "End zcache download app");
        }
    }

    /**
     * Installing only means locating the path ZCache already holds. A non-empty path is handed to
     * the callback as onResult(true, path). An empty one passes control, and the callback, to the
     * fallback.
     */
    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback packageInstallCallback) {
        if (OrangeConfig2.isResourceManagerV2Enabled()) {
            HashMap<String, JSONObject> packageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            String packageName = packageDataMap.keySet().iterator().next();
            String path = ZCacheUtils.getMiniAppFilePath2(appModel.getAppId(), packageName, packageDataMap.get(packageName).toString());
            if (TextUtils.isEmpty(path)) {
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " installApp use basic sadly.");

                if (this.fallbackManager != null) {
                    // Records USE_ZCACHE_FALLBACK so later reads of the module reflect the
                    // handover.
                    ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE_FALLBACK);
                    this.fallbackManager.installApp(appModel, packageInstallCallback);
                }
            } else {
                RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " installApp use zcache succ.");
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                // Records USE_ZCACHE (0) for later getResMngModule calls.
                ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE);
                // The callback may be null, so it is only invoked when present.
                if (packageInstallCallback != null) {
                    packageInstallCallback.onResult(true, path);
                }
            }
        } else {
            HashMap<String, JSONObject> packageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            if (packageDataMap.size() != 0) {
                String packageName = packageDataMap.keySet().iterator().next();
                String path = ZCacheUtils.getMiniAppFilePath2(appModel.getAppId(), packageName, packageDataMap.get(packageName).toString());
                if (TextUtils.isEmpty(path)) {
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                    RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " installApp use basic sadly.");
                    if (this.fallbackManager != null) {
                        this.fallbackManager.installApp(appModel, packageInstallCallback);
                    }
                } else {
                    // Unlike the V2 branch, a success here leaves the stored module unchanged, so
                    // getResMngModule returns any earlier value or defaults to USE_ZCACHE.
                    RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " installApp use zcache succ.");
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                    if (packageInstallCallback != null) {
                        packageInstallCallback.onResult(true, path);
                    }
                }
            } else {
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.e("ZCacheResourceManager", appModel.getAppId() + " installApp limbo");
                //覆盖limbo
                if (this.fallbackManager != null) {
                    this.fallbackManager.installApp(appModel, packageInstallCallback);
                }
            }
        }
    }

    /**
     * Install status is not tracked here, so there is nothing to clear.
     */
    @Override
    public void deleteInstallStatus(String s) {
        //do nothing
    }

    @Override
    @Nullable
    public String getInstalledAppVersion(String s) {
        // Always null, since no installed version is tracked by this manager.
        return null;
    }

    /**
     * In the V2 branch, whatever ZCache returns is passed back, which may be null or empty. The
     * non-V2 branch falls back to the fallback's path, or to "" when no fallback is set.
     */
    @Override
    public String getInstallPath(AppModel appModel) {
        if (OrangeConfig2.isResourceManagerV2Enabled()) {
            HashMap<String, JSONObject> messageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            String packageName = messageDataMap.keySet().iterator().next();
            String res = ZCacheUtils.getMiniAppFilePath2(appModel.getAppId(), packageName, messageDataMap.get(packageName).toString());
            RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " getInstallPath use zcache. res = " + res);
            return res;
        } else {
            HashMap<String, JSONObject> messageDataMap = PackageDataUtils.getPackageDataMap(appModel);
            if (messageDataMap.size() != 0) {
                String packageName = messageDataMap.keySet().iterator().next();
                String res = ZCacheUtils.getMiniAppFilePath2(appModel.getAppId(), packageName, messageDataMap.get(packageName).toString());
                if (!TextUtils.isEmpty(res)) {
                    RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " getInstallPath use zcache. res = " + res);
                    return res;
                }
            }
            RVLogger.d("ZCacheResourceManager", appModel.getAppId() + " getInstallPath use basic sadly.");
            return this.fallbackManager != null ? this.fallbackManager.getInstallPath(appModel) : "";
        }
    }

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager manager) {
        // A later call replaces the earlier manager for all subsequent calls.
        this.fallbackManager = manager;
    }

    /**
     * Sends one resource-cache event per AppModel through ITriverAppMonitorProxy. It stops early
     * when ZCacheEnabledChecker reports disabled, when appModel is null, or when takePkgAlready is
     * already true. Every Throwable is caught and logged, so callers never see an exception from
     * here.
     */
    private void commitResourceCache(AppModel appModel, String packageName, HashMap<String, JSONObject> packageDataMap, boolean use, boolean success) {
        try {
            if (!ZCacheEnabledChecker.isEnabled(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            if (appModel == null) {
                return;
            }
            if (appModel.getExtendInfos() == null) {
                // An empty extend-info object is created so the flag below has somewhere to live.
                appModel.setExtendInfos(new JSONObject());
            }

            if (appModel.getExtendInfos().containsKey("takePkgAlready")) {
                // A stored false does not stop the report; only true does.
                if (appModel.getExtendInfos().getBoolean("takePkgAlready")) {
                    //if already commit, just return.
                    return;
                }
            }

            String packageDataStr = "";
            // The string stays "" for the calls that pass an empty name and a null map, such as
            // the fallback and empty-map cases in isAvailable.
            if (!TextUtils.isEmpty(packageName) && packageDataMap != null && packageDataMap.get(packageName) != null) {
                packageDataStr = packageDataMap.get(packageName).toString();
            }
            // The flag is set before the commit, so if the commit throws, the event is still not
            // retried on later calls.
            appModel.getExtendInfos().put("takePkgAlready", true);
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverResourceCache(appModel, packageName, packageDataStr, false, use, success);
        } catch (Throwable throwable) {
            RVLogger.e("ZCacheResourceManager", throwable.getMessage());
        }
    }

}
