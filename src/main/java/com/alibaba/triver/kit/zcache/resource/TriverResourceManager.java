/*
 * Routes each mini-app package query, download, install and path lookup to one of three resource
 * managers: zcacheManager, zcacheFallbackManager or basicManager.
 * OrangeConfig2.isResourceManagerV2Enabled() is read again on every call. When it is on, the
 * choice comes from a module value (0, 1 or 2) read from the AppModel through ZCacheUtils, and
 * that value is first set to 1 whenever the app has no zcache entries or zcache is closed for its
 * app id. When it is off, apps with zcache entries and zcache open go to zcacheManager and all
 * others go to basicManager. setZcacheProxy has to run first to replace the default fields and
 * chain each manager to its fallback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.app.Application;
import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.utils.PackageDataUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.support.OrangeConfig2;

public class TriverResourceManager implements RVResourceManager {
    /**
     * Each field starts as its own BasicResourceManager, so until setZcacheProxy runs every route
     * ends in basic handling.
     */
    private RVResourceManager zcacheManager = new BasicResourceManager();
    private RVResourceManager zcacheFallbackManager = new BasicResourceManager();
    private RVResourceManager basicManager = new BasicResourceManager();

    /**
     * Wires the chain that failing downloads and installs walk down. With V2 on the chain is
     * zCache, then zCacheFallback, then basicManager. With V2 off, zCacheFallback is ignored,
     * zCache falls back straight to basicManager, and zcacheFallbackManager keeps its default.
     */
    public void setZcacheProxy(RVResourceExtManager zCache,
                               RVResourceExtManager zCacheFallback) {
        boolean isResourceManagerV2Enabled = OrangeConfig2.isResourceManagerV2Enabled();
        if(isResourceManagerV2Enabled) {
            RVLogger.d("AriverInt:TriverResourceManager", "setZcacheProxy is called");
            zcacheManager = zCache;
            zcacheFallbackManager = zCacheFallback;
            zCache.setZcacheFallbackResourceManager(zcacheFallbackManager);
            zCacheFallback.setZcacheFallbackResourceManager(basicManager);
        }else {
            RVLogger.d("AriverInt:TriverResourceManager", "setProxy is called");
            zcacheManager = zCache;
            zCache.setZcacheFallbackResourceManager(basicManager);
        }


    }

    @Override
    public boolean isAvailable(AppModel appModel) {

        // V2 routing: module 0 picks zcacheManager, 1 picks zcacheFallbackManager and 2 picks
        // basicManager. Example: an app with zcache entries and a stored module of 2 is answered
        // by basicManager, while the same app with zcache closed is set to 1 and answered by
        // zcacheFallbackManager.
        boolean isResourceManagerV2Enabled = OrangeConfig2.isResourceManagerV2Enabled();
        if(isResourceManagerV2Enabled){
            //使用了新的升级策略
            boolean isRet = false;
            if(appModel == null) {
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
                return isRet;
            }

            HashMap<String, JSONObject> zCacheMap = PackageDataUtils.getZCacheMap(appModel);
            // A null or empty zcache map, or zcache closed for this app id, writes 1 over whatever
            // module value was stored, so the lookup below picks zcacheFallbackManager.
            if(zCacheMap == null || zCacheMap.size() == 0 ||
                    !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                //append扩展字段
                ZCacheUtils.setResMngModule(appModel, 1);
            }

            int extInt = ZCacheUtils.getResMngModule(appModel);
            switch (extInt) {
                //1.1优先使用zcache
                case 0:
                    isRet = zcacheManager.isAvailable(appModel);
                    break;
                //1.2通过zcache fallback
                case 1:
                    isRet = zcacheFallbackManager.isAvailable(appModel);
                    break;
                //1.3通过basic fallback
                case 2:
                    isRet = basicManager.isAvailable(appModel);
                    break;
                // Any other module value leaves isRet false.
                default:
                    break;
            }
            return isRet;
        }else {
            //未使用新策略
            if (appModel == null) {
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
                return false;
            }

            // Legacy routing: zcache is used only when the app has zcache entries and zcache is
            // open for its app id; otherwise basicManager answers. A positive answer is logged as
            // EXIST_IN_CACHE together with the source that held it.
            if (PackageDataUtils.getZCacheMap(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                boolean isAvailable = basicManager.isAvailable(appModel);

                if (isAvailable) {
                    RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in http cache  " + isAvailable, "Package", appModel.getAppId(),null,null);
                }

                RVLogger.d(RVLogger.makeLogTag("TriverRes"), appModel.getAppId() + " isAvailable use basic " + isAvailable);
                return isAvailable;
            } else {
                boolean isAvailable = zcacheManager.isAvailable(appModel);

                if (isAvailable) {
                    RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in zCache  " + isAvailable, "Package", appModel.getAppId(),null,null);
                }

                return isAvailable;
            }

        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {

        // Gives the isAvailable answer only when the download switch is on; otherwise it is always
        // false, so callers treat the package as not downloaded.
        if(OrangeConfig2.isResourceManagerDownloadEnabled()) {
            return this.isAvailable(appModel);
        }
        return false;
    }


    @Override
    public void downloadApp(AppModel appModel, boolean allowPrefetch, @Nullable
                            final PackageDownloadCallback downloadCallback) {

        // Picks the manager with the same routing as isAvailable and passes the callback through
        // unchanged, so the chosen manager must finish or fail it.
        boolean isResourceManagerV2Enabled = OrangeConfig2.isResourceManagerV2Enabled();
        if(isResourceManagerV2Enabled) {

            // A missing app model or app info fails the callback at once with empty error fields,
            // and no manager is asked.
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (downloadCallback != null) {
                    downloadCallback.onFailed("", 0, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
                return;
            }

            HashMap<String, JSONObject> zCacheMap = PackageDataUtils.getZCacheMap(appModel);
            if(zCacheMap == null || zCacheMap.size() == 0 ||
                    !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                //append扩展字段
                ZCacheUtils.setResMngModule(appModel, 1);
            }

            int extInt = ZCacheUtils.getResMngModule(appModel);
            switch (extInt) {
                //1.1优先使用zcache
                case 0:
                    this.zcacheManager.downloadApp(appModel, allowPrefetch, downloadCallback);
                    break;
                //1.2通过zcache fallback
                case 1:
                    this.zcacheFallbackManager.downloadApp(appModel, allowPrefetch, downloadCallback);
                    break;
                //1.3通过basic Fallback
                case 2:
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
                    this.basicManager.downloadApp(appModel, allowPrefetch, downloadCallback);
                    break;
                // An unknown module value downloads nothing and never calls the callback.
                default:
                    break;
            }
        }else {
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (downloadCallback != null) {
                    downloadCallback.onFailed("", 0, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
                return;
            }
            if (PackageDataUtils.getZCacheMap(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
                this.basicManager.downloadApp(appModel, allowPrefetch, downloadCallback);

            } else {
                this.zcacheManager.downloadApp(appModel, allowPrefetch, downloadCallback);
            }
        }

    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback installCallback) {

        // Logs START_INSTALL_APP and then installs through the manager chosen by the same routing
        // as isAvailable.
        boolean isResourceManagerV2Enabled = OrangeConfig2.isResourceManagerV2Enabled();
        if(isResourceManagerV2Enabled) {
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (installCallback != null) {
                    installCallback.onResult(false, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
                return;
            }

            RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(),null,null);

            HashMap<String, JSONObject> zCacheMap = PackageDataUtils.getZCacheMap(appModel);
            if(zCacheMap == null || zCacheMap.size() == 0 ||
                    !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                //append扩展字段
                ZCacheUtils.setResMngModule(appModel, 1);
            }

            int extInt = ZCacheUtils.getResMngModule(appModel);
            switch (extInt) {
                //1.1优先使用zcache
                case 0:
                    this.zcacheManager.installApp(appModel, installCallback);
                    break;
                //1.2通过zcache fallback
                case 1:
                    this.zcacheFallbackManager.installApp(appModel, installCallback);
                    break;
                //1.3通过basic Fallback
                case 2:
                    // Basic route: isAvailable reruns the routing and, with the module at 2, asks
                    // basicManager. If the package is present, success is reported at once with a
                    // path made from the package cache dir and the file name taken from the
                    // package URL, and basicManager.installApp is not called. Only an absent
                    // package is installed by basicManager.
                    if (this.isAvailable(appModel)) {
                        // With a null callback, a present package is neither reported nor
                        // installed.
                        if (installCallback != null) {
                            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(),null,null);
                            Application appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                            File installPath = new File(PackageDataUtils.getPackageCacheDir(appContext), PackageDataUtils.getPackageFileName(appModel.getAppInfoModel().getPackageUrl()));
                            installCallback.onResult(true, installPath.getAbsolutePath());
                        }
                    } else {
                        RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
                        this.basicManager.installApp(appModel, installCallback);
                    }
                    break;
                // An unknown module value installs nothing and never calls the callback.
                default:
                    break;
            }
        }else{
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (installCallback != null) {
                    installCallback.onResult(false, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
                return;
            }

            RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(),null,null);
            // Legacy routing follows isAvailable, and it has the same short cut that reports a
            // present basic package as installed.
            if (PackageDataUtils.getZCacheMap(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                if (this.isAvailable(appModel)) {
                    if (installCallback != null) {
                        RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(),null,null);
                        Application appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        File installPath = new File(PackageDataUtils.getPackageCacheDir(appContext), PackageDataUtils.getPackageFileName(appModel.getAppInfoModel().getPackageUrl()));
                        installCallback.onResult(true, installPath.getAbsolutePath());
                    }
                } else {
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
                    this.basicManager.installApp(appModel, installCallback);
                }
            } else {
                this.zcacheManager.installApp(appModel, installCallback);
            }
        }
    }

    /**
     * Does nothing: this manager clears no install status.
     */
    @Override
    public void deleteInstallStatus(String appId) {

    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        // Always null, so this manager never reports an installed version.
        return null;
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        // A null model deletes nothing.
        if(appModel == null) {
            return;
        }
        // only used by http
        if(PackageDataUtils.getZCacheMap(appModel).size() == 0) {
            this.basicManager.deleteDownloadPackage(appModel);
        }
        Application appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (appModel.getAppInfoModel() != null) {
            if (appModel.getAppInfoModel().getPlugins() != null) {
                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
                // Each plugin directory is the plugin install dir joined with the plugin's app id,
                // and each one listed in the app info is removed.
                for (int i = 0; i < plugins.size(); i++) {
                    //删除插件包
                    File pluginInstallPath = new File(PackageDataUtils.getPluginInstallDir(appContext), plugins.get(i).getAppId());
                    FileUtils.delete(pluginInstallPath);
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "deleteDownloadPackage plugin :" + plugins.get(i).getAppId());
                }
            }
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        boolean isResourceManagerV2Enabled = OrangeConfig2.isResourceManagerV2Enabled();
        if(isResourceManagerV2Enabled) {

            // Starts empty, so in V2 an unknown module value returns "" rather than null.
            String res = "";
            // Null model or unavailable package yields null, and isAvailable runs before any
            // manager is asked for a path.
            if (appModel == null || !isAvailable(appModel)) {
                return null;
            }

            HashMap<String, JSONObject> zCacheMap = PackageDataUtils.getZCacheMap(appModel);
            if(zCacheMap == null || zCacheMap.size() == 0 ||
                    !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                //append扩展字段
                ZCacheUtils.setResMngModule(appModel, 1);
            }

            int extInt = ZCacheUtils.getResMngModule(appModel);
            switch (extInt) {
                //1.1优先使用zcache
                case 0:
                    res = zcacheManager.getInstallPath(appModel);
                    break;
                //1.2通过zcache fallback
                case 1:
                    res = zcacheFallbackManager.getInstallPath(appModel);
                    break;
                //1.3通过basic Fallback
                case 2:
                    res = basicManager.getInstallPath(appModel);
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + res);
                    break;
                default:
                    break;
            }
            return res;
        }else {

            if (appModel == null || !isAvailable(appModel)) {
                return null;
            }
            // Legacy routing picks the manager with the same test as isAvailable and logs only the
            // basic result.
            if (PackageDataUtils.getZCacheMap(appModel).size() == 0 ||
                    !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                String res = basicManager.getInstallPath(appModel);
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + res);
                return res;
            }
            return zcacheManager.getInstallPath(appModel);
        }
    }
}
