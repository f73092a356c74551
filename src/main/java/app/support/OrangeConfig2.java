/*
 * Feature switches and tuning values for the mini-app container, each read from RVConfigService,
 * from the "triver_common_config" group of IConfigProxy, or from an app's launch Bundle, and
 * turned into a boolean, int, string array or JSONArray with a hard-coded default. The methods are
 * static and keep no mutable state. The only shared value is a random bucket drawn once when the
 * class initializes and reused by the JSI worker percentage rollout. Several checks layer an
 * override from e.h(), then blacklists, whitelists (some accepting an "all" entry) and a
 * percentage draw in a fixed order, so the first rule that matches decides. Many methods catch
 * exceptions and fall back to their default, but the group-config readers and the snapshot, NSR
 * and JSI list checks let exceptions reach the caller.
 */
package app.support;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;
import java.util.Random;

public class OrangeConfig2 {

    /**
     * Log tag used only by the debug lines that report whitelist hits in isSnapshotEnabled and
     * isNsrWhiteListed.
     */
    private static final String TAG = "TROrangeController";

    public static final String RENDER_PRELOAD_V_HOST = "https://hybrid.miniapp.shop.example";
    /**
     * Bucket in 0–99 fixed for the life of the process, so shouldUseJSIWorker gives the same
     * percentage answer on every call. Initializing it goes through randomInt, which also sends a
     * perf stage log through the tracker proxy when the class first loads.
     */
    public static final int ORANGE_JSI_WORKER_PRECENT_NUMBER = randomInt(100);

    /**
     * 下载是否使用 md5 开关
     */
    public static boolean isDownloadUsingMd5() {
        // Starts enabled and is turned off only by an explicit "false"; an exception keeps it
        // enabled.
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String config = configService.getConfig("isDownloadUsingMd5", "true");
            RVLogger.e("Triver isDownloadUsingMd5: ", config);
            // The comparison ignores case, so "FALSE" also disables, unlike most switches below,
            // which need exactly "false".
            if ("false".equalsIgnoreCase(config)) {
                isOpen = false;
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return isOpen;
    }

    public static boolean isNativeInputEnabled(App app){
        // Access is granted in two ways: the global "nativeInput" value "true" (any case) enables
        // every app, otherwise the app must be in the native input whitelist.
        boolean isEnabled = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String config = configService.getConfig("nativeInput", "false");
            RVLogger.e("Triver nativeInput: ", config);
            if("true".equalsIgnoreCase(config)){
                isEnabled = true;
            }
            //未全局开启时，检查 nativeInput 白名单
            if(!isEnabled){
                JSONArray array = getNativeInputWhiteList();
                String appId = app.getAppId();
                if(array != null && array.contains(appId)){
                    isEnabled = true;
                }
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return isEnabled;
    }

    /**
     * 是否启动vconsole调试工具，默认开启
     */
    public static boolean isVConsoleEnabled() {
        // Only "true" in any case enables; any other value or any exception falls through to
        // false.
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String config = configService.getConfig("enableVConsole", "true");
            RVLogger.e("Triver enableVConsole: ", config);
            if ("true".equalsIgnoreCase(config)) {
                return true;
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return false;
    }

    /**
     * Reads the launch bundle rather than remote config, so the answer is per app launch.
     */
    public static boolean isWasmEnabled(Bundle bundle) {
        boolean isOpen = false;
        if (bundle == null) {
            return false;
        }
        try {
            if(bundle.containsKey("enableWasm")){
                // Boolean.valueOf on the value's text is true only for "true" ignoring case, so a
                // Boolean true or "TRUE" enables while "1" does not. If the key is present but
                // maps to null, toString throws, the error is caught and the result stays false.
                isOpen = Boolean.valueOf(bundle.get("enableWasm").toString());
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        if (isOpen) {
            RVLogger.e("Triver Use Wasm");
        }
        return isOpen;
    }

    /**
     * Returns null when the bundle is null, the key is absent, the value is empty, or reading
     * fails.
     */
    public static String[] getWasmDeps(Bundle bundle) {
        String[] wasmDeps = null;
        if (bundle == null) {
            return null;
        }
        try {
            if(bundle.containsKey("wasmDeps")){
                String wasmDepsStr = bundle.get("wasmDeps").toString();
                if(!TextUtils.isEmpty(wasmDepsStr)){
                     // Only the whole string is trimmed and split drops trailing empty pieces, so
                     // "a, b," becomes ["a", " b"] with the inner space kept.
                     wasmDeps = wasmDepsStr.trim().split(",");
                }
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return wasmDeps;
    }

    public static boolean isNativeCanvasEnabled(Bundle bundle) {
        boolean isOpen = false;
        if (bundle == null) {
            return false;
        }
        try {
            // 优先读取 gpuAccelerate，没有时再读取 enableSkia
            if(bundle.containsKey("gpuAccelerate")){
                isOpen = Boolean.valueOf(bundle.get("gpuAccelerate").toString());
            } else if(bundle.containsKey("enableSkia")){
                isOpen = Boolean.valueOf(bundle.get("enableSkia").toString());
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        // Logs the chosen canvas on every call, including through shouldSkipRender.
        if (isOpen) {
            RVLogger.e("Triver Use Native Canvas");
        } else {
            RVLogger.e("Triver Use Web Canvas");
        }
        return isOpen;
    }

    /**
     * JSC WORKER开关
     */
    public static boolean isJSCWorkerEnabled(App app){
        boolean isEnbaled = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // The empty default parses as false, so a missing key falls through to the per-app
            // list. When the global switch is true the method returns before touching the app.
            isEnbaled = Boolean.parseBoolean(configService.getConfig("allUseJSCWorker", ""));
            RVLogger.e("Triver " + "allUseJSCWorker: ", String.valueOf(isEnbaled));
            if(isEnbaled){
                return isEnbaled;
            }

            configService = RVProxy.get(RVConfigService.class);
            String useJscWorkerAppIds = configService.getConfig("useJSCWorker", "");
            isEnbaled = false;
            RVLogger.e("Triver " + "useJSCWorker: ", useJscWorkerAppIds);
            // A value equal to the app id matches at once; otherwise it is split on commas without
            // trimming, so in "a, b" the second entry is " b" and app "b" does not match.
            if(!TextUtils.isEmpty(useJscWorkerAppIds)) {
                if(TextUtils.equals(useJscWorkerAppIds, app.getAppId())){
                    isEnbaled = true;
                }else {
                    String[] array = useJscWorkerAppIds.split(",");
                    for (String appId : array) {
                        if (TextUtils.equals(appId, app.getAppId())) {
                            isEnbaled = true;
                            break;
                        }
                    }
                }
            }
            // Parse errors for shopUseJSC are swallowed and leave it false. This rule can only
            // turn the result on, for apps whose scene params say embedInWeex, regardless of the
            // list check.
            boolean useShopJSC = false;
            try {
                useShopJSC = Boolean.parseBoolean(configService.getConfig("shopUseJSC", "false"));
            } catch (Exception e){
            }
            if(useShopJSC && app.getSceneParams().getBoolean("embedInWeex")){
                isEnbaled = true;
            }
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return isEnbaled;
    }

    public static int getWaitUCInitTime(){
        // A non-numeric value throws in parseInt, is caught, and the method returns 10000.
        int time = 10000;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String timeStr = configService.getConfig("waitUCInitTime", "10000");
            RVLogger.e("Triver waitUCInitTime: ", timeStr);
            time = Integer.parseInt(timeStr);
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return time;
    }

    /**
     * 资源下载地址白名单，类型为 配置 JSONArray
     */
    public static JSONArray getResourceDomainWhiteList() {
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // Returns null when the list is missing or the lookup fails, so callers must handle
            // null.
            return configService.getConfigJSONArray("resourceDomainWhiteList");
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 是否开启资源 domain 检测
     */
    public static boolean isOpenSrcDomainCheckEnabled() {
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // Only the exact, case-sensitive "false" disables the check; "FALSE" or any other text
            // keeps it on.
            String openSrcDomainCheck = configService.getConfig("openSrcDomainCheckNew", "true");
            RVLogger.e("Triver openSrcDomainCheck : " + openSrcDomainCheck);

            if ("false".equals(openSrcDomainCheck)) {
                isOpen = false;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return isOpen;
    }

    /**
     * 组件 js 运行环境是否开启预发
     */
    public static boolean isComponentJsPreRelease() {
        boolean isRelease = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String isComponentJsPreRelease = configService.getConfig("isComponentJsPreRelease", "false");
            RVLogger.e("Triver isComponentJsPreRelease : " + isComponentJsPreRelease);

            // Only the exact string "true" enables; anything else, including a failed lookup,
            // gives false.
            if ("true".equals(isComponentJsPreRelease)) {
                isRelease = true;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return isRelease;
    }


    /**
     * 小程序是否需要开启 MTop Cache
     */
    public static boolean isMtopShopFetchCacheOpen() {
        // The starting value is true but the missing-key default is "false", so the result is
        // false unless the config holds some other text. Any value except exactly "false", such as
        // "0" or "no", enables it, and an exception also leaves it true.
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String openMtopShopFetchCache = configService.getConfig("openMtopShopFetchCache", "false");
            RVLogger.e("Triver openMtopShopFetchCache : " + openMtopShopFetchCache);

            if ("false".equals(openMtopShopFetchCache)) {
                isOpen = false;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return isOpen;
    }

    /**
     * getNativeInputWhiteList白名单，类型为配置JSONArray
     */
    public static JSONArray getNativeInputWhiteList(){
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            return configService.getConfigJSONArray("nativeInputWhiteList");
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 是否开启 RenderPreload（v 页面预加载）
     */
    public static boolean shouldRenderPreload(String appId,String templateId) {
        // When e.h() is true the answer comes from e.c() and none of the lists or the rate below
        // are read.
        if (com.alibaba.triver.kit.api.utils.e.h()) {
            return com.alibaba.triver.kit.api.utils.e.c();
        }
        // Both ids null gives false; if only one is null the checks still run with the other.
        if (appId == null && templateId == null){
            return false;
        }

        //黑名单判断
        if (isInRenderPreloadBlackList(appId)) {
            return false;
        }

        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            JSONArray appIdList = configService.getConfigJSONArray("enableRenderPreloadAppIdList");
            JSONArray templateList = configService.getConfigJSONArray("enableRenderPreloadTemplateList");
            /**
             * 先检测 templateId 的白名单，再检测 appId 的白名单
             */
            if(templateList != null){
                if (templateList.contains(templateId)){
                    return true;
                } else if (templateList.contains("all")){
                    return true;
                }
            }

            if(appIdList != null) {
                if(appIdList.contains(appId)){
                    return true;
                } else if (appIdList.contains("all")){
                    return true;
                }
            }


            /**
             * 如果以上白名单策略都没有命中，则使用百分比随机数的方式判断
             */
            int RANDOM_NUMBER = 100;

           // The rate is a whole-number percentage; a missing or empty value becomes "0", which
           // never matches.
           String percentage =  configService.getConfig("renderPreloadRate","0");
            if (TextUtils.isEmpty(percentage)){
                percentage = "0";
            }
            // A non-numeric rate throws here, is caught below, and the method returns false.
            int precenge = Integer.valueOf(percentage);
            // The draw is 1–100 and fresh on each call, so repeated calls can differ. With rate
            // 30, draws 1–30 pass and 31–100 fail, about 30%; 100 always passes and 0 never does.
            if (precenge >= new Random().nextInt(RANDOM_NUMBER) + 1) {
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 判断是否开启首屏 snapshot
     * @return isSnapShot
     */

    public static boolean isSnapshotEnabled(App app) {

        // A null, exited or id-less app, or one without an AppModel, never gets a snapshot.
        if (app == null || app.isExited() || TextUtils.isEmpty(app.getAppId())) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        // With no template config the template id is the empty string, so only a list holding ""
        // could match on it.
        TemplateConfigModel templateConfig = appModel.getAppInfoModel() != null ? appModel.getAppInfoModel().getTemplateConfig() : null;
        String appId = appModel.getAppId();
        String templateId = templateConfig != null ? templateConfig.getTemplateId() : "";
        // Apps started with appxRouteFramework "YES" (any case) use a separate whitelist that
        // accepts "all" and skip the blacklist and template list entirely.
        if ("YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "appxRouteFramework"))){
            JSONArray jsonArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteList_appxng");
            if (jsonArray != null && (jsonArray.contains("all")||jsonArray.contains(appId)) ){
                RVLogger.d(TAG,"ta_snapshotWhiteList_appxng hit, appId: " + appId);
                return true;
            }
            return false;
        }
        // These config lookups are not wrapped in a try, so a failing config service throws to the
        // caller.
        JSONArray jsonArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteList");
        JSONArray templateIdArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteListTemplateId");
        JSONArray blackList = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotBlackList");
        //判断黑名单
        if ( blackList != null && blackList.contains(appId)){
            RVLogger.d(TAG,"ta_snapshotBlackList hit, appId: " + appId);
            return false;
        }
        //如果 appId 在白名单中
        if (jsonArray != null && jsonArray.contains(appId)) {
            RVLogger.d(TAG,"ta_snapshotWhiteList hit, appId: " + appId);
            return true;
        }
        // 如果 templateId 在白名单中
        if (templateIdArray != null && templateIdArray.contains(templateId)) {
            RVLogger.d(TAG,"ta_snapshotWhiteListTemplateId hit, appId: " + templateId);
            return true;
        }

        return false;
    }

    /**
     * 是否开启 shop 降级 H5 容灾
     */
    public static boolean canDowngradeShopToH5(App app) {

        //app 为空或已退出时返回 false
        if (app == null || app.isExited()) {
            return false;
        }
        boolean canDowngrade = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String isOpen = configService.getConfig("shopCanDowngradeToH5", "true");
            RVLogger.e("Triver shopCanDowngradeToH5 : " + isOpen);
            // Only exactly "false" turns the downgrade off; failures keep it allowed.
            if ("false".equals(isOpen)) {
                canDowngrade = false;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return canDowngrade;
    }

    /**
     * shop 主 bundle 页面需要过滤掉的 url hash 参数列表，
     * 例如 http://xxxxx/#xxx
     */
    public static JSONArray getShopUrlHashParam() {
        // A new array is filled with a copy of the remote entries, so callers never receive null;
        // if fetching or copying fails, it is returned empty.
        JSONArray allHashParams = new JSONArray();
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            JSONArray remoteConfigHashParams = configService.getConfigJSONArray("shopUrlHashParam");
            allHashParams.addAll(remoteConfigHashParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allHashParams;
    }

    /**
     * 是否开启 template js
     */
    public static boolean isTemplateJsOpen() {
        boolean isOpen = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("openTemplateJs", "false");
            RVLogger.e("Triver openTemplateJs : " + open);
            // Any exception is swallowed without logging and the result stays false.
            isOpen = "true".equals(open);
        } catch (Exception e) {
        }
        return isOpen;
    }


    public static boolean isPluginAppStorageIsolationEnabled() {
        // Enabled unless the value is exactly "false"; exceptions are ignored silently.
        boolean isOpen = true;
        try {
            String enable = RVProxy.get(RVConfigService.class).getConfig("enablePluginAppStorageIsolation", "true");
            RVLogger.e("Triver enablePluginAppStorageIsolation : " + enable);
            if ("false".equals(enable)) {
                isOpen = false;
            }
        } catch (Exception e) {
        }
        return isOpen;
    }


    /**
     * isNsrWhiteListed 为 true 会走 NSR
     */
    public static boolean isNsrWhiteListed(App app) {
        // Same guards as isSnapshotEnabled: a null, exited or id-less app, or one missing its
        // AppModel, is not whitelisted.
        if (app == null || app.isExited() || TextUtils.isEmpty(app.getAppId())) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        TemplateConfigModel templateConfig = appModel.getAppInfoModel() != null ? appModel.getAppInfoModel().getTemplateConfig() : null;
        String appId = appModel.getAppId();
        String templateId = templateConfig != null ? templateConfig.getTemplateId() : "";

        // Unlike the snapshot check there is no blacklist and no "all" entry; the appId list is
        // tried before the template list, and lookup failures propagate.
        JSONArray jsonArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nsrWhiteList");
        JSONArray templateIdArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nsrWhiteListTemplateId");

        if (jsonArray != null && jsonArray.contains(appId)) {
            RVLogger.d(TAG,"ta_nsrWhiteList hit, appId: " + appId);
            return true;
        }
        if (templateIdArray != null && templateIdArray.contains(templateId)) {
            RVLogger.d(TAG,"ta_nsrWhiteListTemplateId hit, appId: " + templateId);
            return true;
        }

        return false;
    }


    /**
     * 是否开启 WVJSBridge
     */
    public static boolean isWVJSBridgeEnabled() {
        // Only exactly "true" enables; the local flag holds the enabled state despite its name.
        boolean isClose = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableWVJSBridgeEnable", "false");
            RVLogger.e("Triver enableWVJSBridgeEnable : " + open);
            if ("true".equals(open)) {
                isClose = true;
            }
        } catch (Exception e) {
        }
        return isClose;
    }



    /**
     * shop fetch 重试次数
     */
    public static int getShopFetchRetryCount() {
        // An empty value keeps 26, and a non-numeric one throws, is caught, and also gives 26.
        int fetchRetryCount = 26;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String fetchRetryCountStr = configService.getConfig("shopFetchRetryCount", "26");
            if (!TextUtils.isEmpty(fetchRetryCountStr)) {
                fetchRetryCount = Integer.parseInt(fetchRetryCountStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetchRetryCount;
    }

    /**
     * 是否使用 TbStyle 风格 picker
     */
    public static boolean isTbStylePickerEnabled() {
        boolean use = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String useStr = configService.getConfig("useTbStylePicker", "true");
            RVLogger.e("Triver useTbStylePicker : " + useStr);
            if ("false".equals(useStr)) {
                use = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return use;
    }

    /**
     * 获取小程序降级 h5 时的 url
     */
    public static String getDowngradeShopUrl() {
        // The same text serves as the initial value and the config fallback, so a missing key and
        // a failed lookup return the same URL.
        String downgradeShopUrl = "https://market.m.shop.example/apps/market/shop/weex_v2.html?wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true";
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            downgradeShopUrl = configService.getConfig("downgradeShopUrl", "https://market.m.shop.example/apps/market/shop/weex_v2.html?wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true");
            RVLogger.e("Triver getDowngradeShopUrl : " + downgradeShopUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downgradeShopUrl;
    }

    public static int getWhiteScreenTime(){
        // A non-numeric value or any failure keeps 10000.
        int time = 10000;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String timeStr = configService.getConfig("whiteScreenTime", "10000");
            RVLogger.e("Triver whiteScreenTime: ", timeStr);
            time = Integer.parseInt(timeStr);
        } catch (Throwable ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return time;
    }

    public static boolean isNativeCanvasCommandBufferEnabled(App app) {
        if (app == null) {
            return false;
        }
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            JSONArray appIdList = configService.getConfigJSONArray("tiny_nativeCanvasUseCommandBuffer");
            // Only String entries are compared, so a number in the array never matches even when
            // its digits equal the app id.
            if (null != appIdList && appIdList.size() > 0) {
                for (int i = 0; i < appIdList.size(); ++i) {
                    if (appIdList.get(i) instanceof String && ((String)appIdList.get(i)).equals(app.getAppId())) {
                        return true;
                    }
                }
            }
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 是否初始化引擎
     */
    public static boolean isInitEngineEnabled() {
        boolean use = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String useStr = configService.getConfig("enableInitEngine", "true");
            RVLogger.e("Triver enableInitEngine : " + useStr);
            if ("false".equals(useStr)) {
                use = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return use;
    }

    public static boolean isInRenderPreloadBlackList(String appId) {
        // The remote list is copied into a fresh array so contains always runs on a non-null list;
        // a missing list or failed lookup means nothing is blacklisted.
        JSONArray blackList = new JSONArray();
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);

            JSONArray remoteConfigList = configService.getConfigJSONArray("renderPreloadBlackList");

            if(remoteConfigList != null){
                blackList.addAll(remoteConfigList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blackList.contains(appId);
    }

    /**
     * APP_X 是否预加载 worker 中的 js 文件
     */
    public static boolean isPrefetchJsEnabled(String appId) {
        // When e.h() is true the answer comes from e.e(); otherwise the app must be in the
        // prefetch list, and a missing list gives false.
        if (com.alibaba.triver.kit.api.utils.e.h()) {
            return com.alibaba.triver.kit.api.utils.e.e();
        }
        boolean isEnabled = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            JSONArray appIdList = configService.getConfigJSONArray("enablePrefetchJsAppList");

            if (appIdList != null && appIdList.contains(appId)) {
                isEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * WORKER CODE 是否预加载
     */
    public static boolean isWorkerCodePreloadEnabled() {
        // When e.h() is true the answer comes from e.d(); otherwise preload stays on unless the
        // value is exactly "false".
        if (com.alibaba.triver.kit.api.utils.e.h()) {
            return com.alibaba.triver.kit.api.utils.e.d();
        }
        boolean enabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String s = configService.getConfig("enableWorkerCodePreload", "true");
            if ("false".equals(s)) {
                enabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    //如果子进程未准备好是否使用主进程
    public static boolean isUseMainProcessWhenSubProcessNotReady() {
        // Falling back to the main process is on unless the value is exactly "false"; failures
        // keep it on.
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableUseMainProcessWhenSubProcessNotReady", "true");
            RVLogger.e("Triver enableUseMainProcessWhenSubProcessNotReady : " + open);
            if ("false".equals(open)) {
                isOpen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    public static boolean isArEnabled() {
        // Only exactly "true" enables; failures give false.
        boolean isOpen = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableAr", "false");
            RVLogger.e("Triver enableAr : " + open);
            if ("true".equals(open)) {
                isOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * shop 是否兼容处理 UserTrack
     */
    public static boolean isShopUserTrackCompatibilityEnabled() {
        // On unless the value is exactly "false".
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableShopUserTrackCompatibility", "true");
            if ("false".equals(open)) {
                isOpen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }


    public static boolean isJSIWorkerEnabled() {
        // Shares the e.h() override with shouldUseJSIWorker, both returning e.f(), so the global
        // switch and the per-app decision agree when it applies.
        if (com.alibaba.triver.kit.api.utils.e.h()) {
            return com.alibaba.triver.kit.api.utils.e.f();
        }
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableJSIWorker", "true");
            if ("false".equals(open)) {
                isOpen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }


    public static boolean isDataPreloadEnabled() {
        // When e.h() is true the answer comes from e.b(); otherwise on unless the value is exactly
        // "false".
        if (com.alibaba.triver.kit.api.utils.e.h()) {
            return com.alibaba.triver.kit.api.utils.e.b();
        }
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableDataPreload", "true");
            if ("false".equals(open)) {
                isOpen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * appId 或者 templateId 在黑名单里面则返回 true, 否则返回 false
     */
    public static boolean isJSIWorkerBlacklisted(App app) {
        // The app must be non-null because it is used without a check, and config failures reach
        // the caller. Missing lists are turned into empty ones so contains never runs on null.
        JSONArray appIdBlackList =  RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerAppIdBlackList");
        JSONArray templateIdBlackList =  RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerTemplateBlackList");
        JSONArray appIdBlackListOr = orEmptyArray(appIdBlackList);
        JSONArray templateIdBlackListOr = orEmptyArray(templateIdBlackList);
        String appId = app.getAppId();
        String templateId = com.alibaba.triver.kit.api.utils.k.b(app);
        // Uses the same blacklist keys as shouldUseJSIWorker, so a true result here means that
        // method returns false for the same app, unless the e.h() override or the global switch
        // decides first.
        if (appIdBlackListOr.contains(appId)) {
            return true;
        }
        if (templateIdBlackListOr.contains(templateId)) {
            return true;
        }
        return false;
    }

    public static boolean shouldUseJSIWorker(App app) {
        if (com.alibaba.triver.kit.api.utils.e.h()) {
            return com.alibaba.triver.kit.api.utils.e.f();
        }
        // Order of decision: e.h() override, global switch, null app, appId and template
        // blacklists, percentage bucket, then the whitelists.
        if (!isJSIWorkerEnabled()) {
            return false;
        }
        if (app == null) {
            return false;
        }
        JSONArray appIdWhitelist =  RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerAppIdList");
        JSONArray templateIdWhitelist =  RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerTemplateList");
        JSONArray appIdBlackList =  RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerAppIdBlackList");
        JSONArray templateIdBlackList =  RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerTemplateBlackList");
        JSONArray appIdWhitelistOr = orEmptyArray(appIdWhitelist);
        JSONArray templateIdWhitelistOr = orEmptyArray(templateIdWhitelist);
        JSONArray appIdBlackListOr = orEmptyArray(appIdBlackList);
        JSONArray templateIdBlackListOr = orEmptyArray(templateIdBlackList);
        String appId = app.getAppId();
        String templateId = com.alibaba.triver.kit.api.utils.k.b(app);
        if (appIdBlackListOr.contains(appId)) {
            return false;
        }
        if (templateIdBlackListOr.contains(templateId)) {
            return false;
        }
        //按照概率分流
        String jsiWorkerPercent = RVProxy.get(RVConfigService.class).getConfig("jsiWorkerPercent", null);
        if (jsiWorkerPercent != null) {
            // The -1 starting value makes a parse failure harmless, since no bucket in 0–99 is
            // below -1.
            int ORANGE_JSI_WORKER_PRECENT = -1;
            try {
                ORANGE_JSI_WORKER_PRECENT = Integer.parseInt(jsiWorkerPercent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The per-process bucket must be below the configured percent: with 30, buckets 0–29
            // pass, about 30% of processes; 100 admits all and 0 none.
            if (ORANGE_JSI_WORKER_PRECENT_NUMBER < ORANGE_JSI_WORKER_PRECENT) {
                return true;
            }
        }
        //按照白名单分流
        if (appIdWhitelistOr.contains(appId)) {
            return true;
        }
        if (templateIdWhitelistOr.contains(templateId)) {
            return true;
        }
        if (appIdWhitelistOr.contains("all")) {
            return true;
        }
        if (templateIdWhitelistOr.contains("all")) {
            return true;
        }
        return false;
    }

    @NonNull
    public static JSONArray orEmptyArray(JSONArray array) {
        // Returns the argument itself when non-null, not a copy, and a new empty array otherwise,
        // so callers can call contains without a null check.
        return null == array ? new JSONArray() : array;
    }

    private static int randomInt(int bound) {
        // The result lies in 0 to bound−1, and bound must be positive or nextInt throws. Each draw
        // is also reported as a perf stage log.
        int nextInt = new Random().nextInt(bound);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Orange", "getRandom Number : " + nextInt);
        return nextInt;
    }

    /**
     * 是否开启 JSC fallback
     */
    public static boolean isJSCFallbackEnabled() {
        // Only exactly "true" enables; failures give false.
        boolean isOpen = false;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String open = configService.getConfig("enableJSCFallback", "false");
            if ("true".equals(open)) {
                isOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpen;
    }

    public static boolean shouldSkipRender(App app) {
        // A null app is treated as needing no render.
        if (app == null) return true;
        // Both checks read the start bundle. If native canvas is on, the wasm check is skipped by
        // short-circuit evaluation, so its log line does not appear.
        return isNativeCanvasEnabled(app.getStartParams()) || isWasmEnabled(app.getStartParams());
    }


    /**
     * Reads the shared "triver_common_config" group without a try, so a failing proxy throws to
     * the caller; only exactly "true" enables, and a missing group or empty value keeps false.
     */
    public static boolean isBrandZoneInMainProcess() {
        // 默认关闭
        boolean isBrandZoneInMainProcess = false;
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String brandZoneInMainProcessStr = commonConfigs.get("brandZoneInMainProcess");
            if (!TextUtils.isEmpty(brandZoneInMainProcessStr)) {
                isBrandZoneInMainProcess = "true".equals(brandZoneInMainProcessStr);
            }
        }
        return isBrandZoneInMainProcess;
    }

    /**
     * 是否降级同步 cdn 请求，默认关闭
     */
    public static boolean isSyncCdnRequestDowngraded() {
        boolean isSyncCdnRequestDowngraded = false;
        // Same pattern as isBrandZoneInMainProcess, reading the key "drowngradeSyncCdnRequest" as
        // spelled.
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String isSyncCdnRequestDowngradedStr = commonConfigs.get("drowngradeSyncCdnRequest");
            if (!TextUtils.isEmpty(isSyncCdnRequestDowngradedStr)) {
                isSyncCdnRequestDowngraded = "true".equals(isSyncCdnRequestDowngradedStr);
            }
        }
        return isSyncCdnRequestDowngraded;
    }

    /**
     * 是否关闭 cdn 请求降级，默认关闭
     */
    public static boolean isCdnRequestDowngradeClosed() {
        boolean isCdnRequestDowngradeClosed = false;
        // Same group lookup; a true result means the CDN request downgrade is turned off.
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String isCdnRequestDowngradeClosedStr = commonConfigs.get("closeCdnRequestDowngrade");
            if (!TextUtils.isEmpty(isCdnRequestDowngradeClosedStr)) {
                isCdnRequestDowngradeClosed = "true".equals(isCdnRequestDowngradeClosedStr);
            }
        }
        return isCdnRequestDowngradeClosed;
    }

    public static boolean isAppInfoForceUpdateClosed() {
        // 默认 false
        boolean isAppInfoForceUpdateClosed = false;
        // Group lookup with a false default; only exactly "true" closes the forced app info
        // update.
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String isAppInfoForceUpdateClosedStr = commonConfigs.get("closeAppInfoForceUpdate");
            if (!TextUtils.isEmpty(isAppInfoForceUpdateClosedStr)) {
                isAppInfoForceUpdateClosed = "true".equals(isAppInfoForceUpdateClosedStr);
            }
        }
        return isAppInfoForceUpdateClosed;
    }

    public static boolean isAppInfoUpdateOptimizationClosed() {
        // 默认 false
        boolean isAppInfoUpdateOptimizeClosed = false;
        // Group lookup with a false default; only exactly "true" closes the optimization.
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String isAppInfoUpdateOptimizeClosedStr = commonConfigs.get("closeAppInfoUpdateOptimization");
            if (!TextUtils.isEmpty(isAppInfoUpdateOptimizeClosedStr)) {
                isAppInfoUpdateOptimizeClosed = "true".equals(isAppInfoUpdateOptimizeClosedStr);
            }
        }
        return isAppInfoUpdateOptimizeClosed;
    }

    public static boolean isMiniDetailTransitionEnabled() {
        // On unless the value is exactly "false"; failures keep it on.
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableMiniDetailTransition", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public static boolean isTraceLogEnabled() {
        // On unless the value is exactly "false"; failures keep it on.
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableTraceLog", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public static boolean isAppxUpdateClosed() {
        boolean isClosed = false;
        // Group lookup; only exactly "true" closes the update, and failures propagate because
        // there is no try.
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String isClosedString = commonConfigs.get("closeAppxUpdate");
            if (!TextUtils.isEmpty(isClosedString)) {
                isClosed = "true".equals(isClosedString);
            }
        }
        return isClosed;
    }
    
    /**
     * 小程序是否需要开启 shop 单实例形态
     */
    public static boolean isShopSingleInstanceOpen() {
        boolean isOpen = false;
        // Group lookup; single-instance mode is on only for exactly "true".
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String openShopSingleInstance = commonConfigs.get("openShopSingleInstance");
            if (!TextUtils.isEmpty(openShopSingleInstance)) {
                isOpen = "true".equals(openShopSingleInstance);
            }
        }
        return isOpen;
    }
    
    public static boolean isShopNewLifeCycleEnabled() {
        // On unless the value is exactly "false".
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableShopNewLifeCycle", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }


    public static boolean isSnapshotRenderPreloadEnabled() {
        // On unless the value is exactly "false".
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableSnapshotRenderPreload", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 是否使用 ResourceManager 的 isDownload 功能
     */
    public static boolean isResourceManagerDownloadEnabled() {
        // On unless the value is exactly "false"; a failed lookup keeps it on.
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableResourceManagerIsDownload", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 是否升级 ResourceManager，true 为 升级使用 ResourceManagerV2
     */
    public static boolean isResourceManagerV2Enabled() {
        // On unless the value is exactly "false", so a missing key selects the V2 manager.
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableUseResourceManagerV2", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 是否禁止 ZCache IPC，默认开启
     */
    public static boolean isZCacheIpcForbidden() {
        // Forbidden by default and allowed only by exactly "false". This reads "forbidZCacheIpc",
        // while isZCacheIPCForbidden below reads a separate key, so the two can disagree.
        boolean isForbidden = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String forbidden = configService.getConfig("forbidZCacheIpc", "true");
            if ("false".equals(forbidden)) {
                isForbidden = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForbidden;
    }
    public static boolean isZCacheIPCForbidden() {
        // Same rule as isZCacheIpcForbidden but on the key "forbidZCacheIPC_v2".
        boolean isForbidden = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String forbid = configService.getConfig("forbidZCacheIPC_v2", "true");
            if ("false".equals(forbid)) {
                isForbidden = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForbidden;
    }

    /**
     * 是否开启 Activity 返回键拦截
     */
    public static boolean isActivityBackKeyInterceptEnabled(){
        // Interception stays on unless the value is exactly "false".
        boolean isOpen = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableActivityBackKeyIntercept", "true");
            if ("false".equals(enable)) {
                isOpen= false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    public static boolean isUTAllInActivityEnabled() {
        // On unless the value is exactly "false".
        boolean isEnabled = true;
        try {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            String enable = configService.getConfig("enableUTAllInActivity", "true");
            if ("false".equals(enable)) {
                isEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 是否开启降级实例优化，默认关闭
     */
    public static boolean isDowngradeInstanceOptimized(){
        // Group lookup with a false default; only exactly "true" enables the optimization.
        boolean isOpen = false;
        Map<String, String> commonConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (commonConfigs != null) {
            String openString = commonConfigs.get("downgradeInstanceOptimization");
            if (!TextUtils.isEmpty(openString)) {
                isOpen = "true".equals(openString);
            }
        }
        return isOpen;
    }

    /**
     * Weex shop 降级时长配置，格式为 "6/8/9"，按 pos 取其中一项
     * @return 降级时长
     */
    public static int getWeexShopDuration(int pos){
        String defaultTp = "6/8/9";
        String[] split = defaultTp.split("/");
        // The default is parsed before the try, so pos must be 0, 1 or 2; any other index throws
        // to the caller.
        int resultTp =  Integer.valueOf(split[pos]);
        try {
            String  configTp = RVProxy.get(RVConfigService.class).getConfig("downgradeWeexShopDuration", defaultTp);
            String[] strings = configTp.split("/");
            // A config with too few parts or a non-numeric part throws, is caught, and the default
            // element is returned: config "5/7" with pos 2 yields 9, while pos 1 yields 7.
            resultTp = Integer.valueOf(strings[pos]);
            return resultTp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultTp;
    }

}
