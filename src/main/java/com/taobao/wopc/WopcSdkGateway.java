/*
 * Initializes the SDK and records authorization data for pages and apps. The first init call on
 * the shared instance attaches the application to WopcCore and binds each core service interface
 * to its implementation in ServiceLocator. It then sets up and starts the core, registers a web
 * view listener and registers the WindVane plugins. Later init calls only log. The static commit
 * methods map scenes to an app id and cache that app's license list; they do not depend on init
 * having run.
 */
package com.taobao.wopc;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.browser.webview.WebViewListenerRegistry;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.WopcCore;
import com.taobao.wopccore.auth.model.LicenseList;
import com.taobao.wopccore.service.AppInfoService;
import com.taobao.wopccore.service.AuthConfigService;
import com.taobao.wopccore.service.AuthHandler;
import com.taobao.wopccore.service.CoreService;
import com.taobao.wopccore.service.IUserService;
import com.taobao.wopccore.service.ImageLoaderService;
import com.taobao.wopccore.service.RuleService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.support.AuthConfigProvider;
import app.support.AuthDialogManager;
import app.support.CoreServiceProvider;
import app.support.LicenseCache;
import app.support.OrangeRuleProvider;
import app.support.UserIdProvider;
import app.support.ValueRegistry;
import app.support.WeexImageLoader;
import app.support.WopcContextProvider;
import app.support.WopcLogger;

import com.taobao.wopc.foundation.WopcPluginRegistry;

/**
 * 微动开平sdk初始化网关
 */
public class WopcSdkGateway implements Serializable {


    private static final String TAG = "WopcSdkGateway";
    /**
     * Created lazily by getInstance; its isInit flag is what keeps init from running twice.
     */
    private static WopcSdkGateway mInstance;
    private boolean isInit = false;

    /**
     * Returns the shared instance, creating it on the first call and returning the same object
     * after that.
     */
    public static WopcSdkGateway getInstance(){
        if (mInstance == null){
            mInstance = new WopcSdkGateway();
        }
        return mInstance;
    }

    public void init(Application application, HashMap<String, Object> params) {

        // Only the first call on this instance registers services and starts the core; every later
        // call just logs.
        if (!isInit){


            WopcCore.attachApplication(application);


            // All service bindings are registered before WopcCore.setup() and start() run below.
            ServiceLocator.register(AppInfoService.class, WopcContextProvider.class);
            ServiceLocator.register(AuthHandler.class, AuthDialogManager.class);
            ServiceLocator.register(CoreService.class, CoreServiceProvider.class);
            ServiceLocator.register(IUserService.class, UserIdProvider.class);
            ServiceLocator.register(RuleService.class, OrangeRuleProvider.class);
            ServiceLocator.register(AuthConfigService.class, AuthConfigProvider.class);
            ServiceLocator.register(ImageLoaderService.class, WeexImageLoader.class);

            WopcCore.setup();
            WopcCore.start();


            WebViewListenerRegistry.register(new WopcWebViewListener());
            WopcPluginRegistry.registerPlugins();
            // The flag is set only after every step above has returned, so if any step throws, a
            // later init call runs the whole sequence again.
            isInit = true;
            WopcLogger.logDebug(TAG, "wopc init");
        } else {
            WopcLogger.logDebug(TAG, "wopc has inited");

        }
    }

    @Deprecated
    public static void initWeexModule() {
    }

    public static void commitPageNeedAuth(String scene, String appID, LicenseList licenseList) {
        // Records this scene against appID through putIfAbsent, keyed by scene.
        ValueRegistry.putIfAbsent(scene, appID);

        // A null licenseList skips the cache write, so only the scene mapping is recorded.
        if (licenseList != null) {
            LicenseCache.put(appID, licenseList);
        }
    }

    public static void commitPagesNeedAuth(List<String> sceneList, String appID, LicenseList licenseList) {
        // Every scene in the list is mapped to the same appID. An empty list maps nothing but
        // still caches the license list, and a null list throws NullPointerException here.
        for (String scene: sceneList){
            ValueRegistry.putIfAbsent(scene,appID);
        }
        if (licenseList != null) {
            LicenseCache.put(appID, licenseList);
        }
    }

    public static void commitAppNeedAuth(String appId, LicenseList licenseList){
        // Both an empty or null appId and a null licenseList skip caching. Unlike the page
        // variants, no scene mapping is recorded.
        if (!TextUtils.isEmpty(appId)&&licenseList != null){
            LicenseCache.put(appId,licenseList);
        }
    }

    @Deprecated
    public void init() {
    }

    /**
     * Only logs; it does not reset isInit, so a later init call still returns early.
     */
    public void destory(){
        WopcLogger.logDebug(TAG,"destory()");
    }
}
