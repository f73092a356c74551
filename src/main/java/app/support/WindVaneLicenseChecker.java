/*
 * Lazily created singleton that decides which WindVane bridge calls, keyed as dotted names, are
 * known and which are enabled. The constructor fills a map with built-in names, all disabled, then
 * overlays the located config service's d() map, where only the value "true" enables a name.
 * isListed and isAllowed only read that map, which is private and written only in the constructor,
 * so it stays fixed for the life of the instance.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

/**
 * WindVane的授权检测类
 *
 */
public class WindVaneLicenseChecker implements LicenseChecker {
    /**
     * Holds the single shared instance; it is null until getInstance first runs.
     */
    private static WindVaneLicenseChecker instance;

    /**
     * Maps each name to its enabled flag; only the constructor writes it.
     */
    private Map<String, Boolean> licenses;

    private WindVaneLicenseChecker() {
        licenses = new HashMap<String, Boolean>();
        // Shared false default: built-ins are listed, so isListed is true, yet isAllowed stays
        // false unless config enables them.
        boolean defEnable = false;
        //注册本地默认的授权项
        licenses.put("Base.openWindow", defEnable);
        licenses.put("WVNative.openWindow", defEnable);
        licenses.put("WebAppInterface.setCustomPageTitle", defEnable);
        licenses.put("WebAppInterface.setNaviBarHidden", defEnable);
        licenses.put("WVMotion.listenGyro", defEnable);
        licenses.put("WVUIToast.toast", defEnable);
        licenses.put("WVNetwork.getNetworkType", defEnable);
        licenses.put("WVMotion.listenBlow", defEnable);
        licenses.put("WVMotion.stopListenBlow", defEnable);
        licenses.put("WVNative.nativeBack", defEnable);
        licenses.put("WVMotion.vibrate", defEnable);
        licenses.put("WVMotion.listeningShake", defEnable);
        licenses.put("WopcApiPlugin.phoneType", defEnable);
        licenses.put("WopcApiPlugin.isSupport", defEnable);
        licenses.put("WopcApiPlugin.shareClipBroad", defEnable);
        licenses.put("WVUI.showLoadingBox", defEnable);
        licenses.put("WVUIDialog.confirm", defEnable);
        licenses.put("WVUI.hideLoadingBox", defEnable);
        licenses.put("InteractVideoWVPlugin.openInteractVideo", defEnable);
        licenses.put("InteractVideoWVPlugin.closeInteractVideo", defEnable);
        licenses.put("AR_Go.scanOpenCamera", defEnable);
        licenses.put("AR_Go.scanCloseCamera", defEnable);
        licenses.put("AR_Go.startScan", defEnable);
        licenses.put("AR_Go.screenshot", defEnable);
        licenses.put("IdstWVPlugin.startACRListening", defEnable);
        licenses.put("IdstWVPlugin.stopACRListening", defEnable);
        licenses.put("WVPopLayer.display", defEnable);
        licenses.put("WVPopLayer.close", defEnable);
        licenses.put("WVPopLayer.navToUrl", defEnable);
        licenses.put("WVPopLayer.info", defEnable);
        licenses.put("WVPopLayer.setModalThreshold", defEnable);
        licenses.put("WVPopLayer.increaseReadTimes", defEnable);
        licenses.put("WVScreen.setOrientation", defEnable);
        // Config keys must match these strings exactly, case included, to override an entry; a
        // differing spelling adds a separate name.
        licenses.put("AR.scanOpenCamera", defEnable);
        licenses.put("AR.startScan", defEnable);
        licenses.put("AR.stopScan", defEnable);
        licenses.put("AR.scanCloseCamera", defEnable);
        licenses.put("AR.screenshot", defEnable);
        licenses.put("AR.initModelTracker", defEnable);
        licenses.put("AR.startModelTracking", defEnable);
        licenses.put("AR.stopModelTracking", defEnable);
        licenses.put("AR.destroyModelTracker", defEnable);
        licenses.put("AR.getModelTrackingState", defEnable);
        licenses.put("AR.initMarkerTracker", defEnable);
        licenses.put("AR.startMarkerTracking", defEnable);
        licenses.put("AR.stopMarkerTracking", defEnable);
        licenses.put("AR.destroyMarkerTracker", defEnable);
        licenses.put("AR.getMarkerTrackingState", defEnable);
        licenses.put("SilenceHuDong.invoke", defEnable);
        licenses.put("WVARSDK.resumeDetect", defEnable);
        licenses.put("WVARSDK.pauseDetect", defEnable);
        licenses.put("WVARSDK.resetDetect", defEnable);
        licenses.put("WVARSDK.exitDetect", defEnable);
        licenses.put("WVARSDK.setParameters", defEnable);
        licenses.put("FacePlugin.imgDetect", defEnable);
        licenses.put("FacePlugin.startCameraDetect", defEnable);
        licenses.put("FacePlugin.stopCameraDetect", defEnable);
        licenses.put("FacePlugin.takeCameraFrame", defEnable);
        licenses.put("TidaDevice.checkDeviceModuleStatus", defEnable);
        licenses.put("TidaDevice.requestToTurnOnModule", defEnable);
        licenses.put("RP.liveness", defEnable);
        licenses.put("TidaBeacon.startSearchBeacons", defEnable);
        licenses.put("TidaBeacon.stopSearchBeacons", defEnable);
        licenses.put("WVCameraPlugin.startCamera", defEnable);
        licenses.put("WVCameraPlugin.stopCamera", defEnable);
        licenses.put("WVCameraPlugin.showPreviewer", defEnable);
        licenses.put("WVCameraPlugin.hidePreviewer", defEnable);
        licenses.put("WopcNavPlugin.push", defEnable);
        licenses.put("Base.isWindVaneSDK", defEnable);
        // These rap entries repeat names in WeexLicenseChecker, but each checker has its own map
        // and config source, so enabling a name in one does not enable it in the other.
        licenses.put("rapNav.push", defEnable);
        licenses.put("rapNav.pop", defEnable);
        licenses.put("rapNav.setTitle", defEnable);
        licenses.put("rapNav.navigateToRap", defEnable);
        licenses.put("rapCommon.isSnipCodeEnv", defEnable);
        licenses.put("rapCommon.setSharedInfo", defEnable);
        licenses.put("rapUI.showLoading", defEnable);
        licenses.put("rapUI.hideLoading", defEnable);
        licenses.put("rapSharedMemory.put", defEnable);
        licenses.put("rapSharedMemory.get", defEnable);

        //获取orange配置部分
        try {
            com.taobao.wopccore.service.e configService = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.e.class);
            if(configService == null){
                // Returning here skips the overlay and leaves every built-in name disabled.
                return;
            }
            // Reads d(), not the e() that the Weex checker reads, although both log the same debug
            // text.
            Map<String, String> data = configService.d();
            if(data!=null && !data.isEmpty()){
                for(String key:data.keySet()){
                    // Only an exact, case-sensitive "true" enables a name; any other value,
                    // including null, disables it. For example,
                    // {"WVUIToast.toast":"true","AR.startScan":"yes"} enables the toast and leaves
                    // AR.startScan disabled.
                    licenses.put(key, "true".equals(data.get(key)));
                }
                WopcLogger.logDebug("[WopcCache]", "orange get wopc_default_licenses success");
            }else{
                // A null or empty config map only logs; the built-ins stay disabled.
                WopcLogger.logDebug("[WopcCache]", "orange get wopc_default_licenses error");
            }
        }catch (Exception e){
            // An exception partway through the loop keeps the entries already overlaid, so the map
            // can end up partly updated.
            WopcLogger.logDebug("[WopcCache]", "orange get wopc_default_licenses error");
        }
    }

    public static WindVaneLicenseChecker getInstance() {
        // The first call builds the instance and reads config; later calls reuse it without
        // reading config again.
        if (instance == null) {
            instance = new WindVaneLicenseChecker();
        }
        return instance;
    }

    @Override
    public boolean isListed(String licenseName) {
        // Answers membership only, whatever the stored flag.
        return licenses != null && licenses.containsKey(licenseName);
    }

    @Override
    public boolean isAllowed(String licenseName) {
        if (licenses != null && licenses.containsKey(licenseName)) {
            // Every stored value comes from a primitive boolean, so unboxing here cannot meet
            // null.
            return licenses.get(licenseName);
        }else{
            // Unlisted and listed-but-disabled names both return false.
            return false;//白名单配置项中不含则无权限
        }
    }
}
