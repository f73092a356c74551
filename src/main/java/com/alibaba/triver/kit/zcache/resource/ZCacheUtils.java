/*
 * ZCacheUtils finds a mini-app package's local file path through IZCacheProxy and stores, in the
 * AppModel's extend infos, which resource module served the app. How the path is looked up depends
 * on OrangeConfig2.isZCacheIpcForbidden() and on whether the code runs in the main process. The
 * module is an int written by setResMngModule under RES_MNG_MODULE and read back by
 * getResMngModule, which defaults to USE_ZCACHE.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.AppUtils;

import app.support.OrangeConfig2;

public class ZCacheUtils {

    /**
     * Values stored under RES_MNG_MODULE: 0 for ZCache, 1 for ZCache with fallback, 2 for basic.
     */
    public static final int USE_ZCACHE = 0;
    public static final int USE_ZCACHE_FALLBACK = 1;
    public static final int USE_BASIC = 2;

    public static final String RES_MNG_MODULE = "ResMngModule";

    /**
     * When IPC is forbidden, the main process makes one local lookup. A sub-process tries a local
     * lookup, then syncs config and tries again, then makes a remote lookup, keeping the first
     * non-empty result. Otherwise it goes straight to the remote lookup. The result may be null or
     * empty, which callers test with TextUtils.isEmpty.
     */
    public static String getMiniAppFilePath2(String appId, String packageName, String packageInfo) {
        String res = null;
        if (OrangeConfig2.isZCacheIpcForbidden()) {
            if (AppUtils.isMainProcess()) {
                res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageInfo);
                RVLogger.d("ZCacheUtils", "id: " + appId + " getMiniAppFilePath in mainProcess");
            } else {
                res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageInfo);
                RVLogger.d("ZCacheUtils", "id: " + appId + " getMiniAppFilePath in subProcess: " + res);
                if (TextUtils.isEmpty(res)) {
                    //try to get from main if have.
                    RVProxy.get(IZCacheProxy.class).syncSubProcessConfig();
                    res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageInfo);
                    RVLogger.d("ZCacheUtils", "id: " + appId + " syncSubProcessConfig in subProcess: " + res);
                }
                if (TextUtils.isEmpty(res)) {
                    res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageInfo);
                    RVLogger.d("ZCacheUtils", "id: " + appId + " getMiniAppFilePath remote: " + res);
                }
            }
        } else {
            res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageInfo);
            RVLogger.d("ZCacheUtils", "id: " + appId + " getMiniAppFilePath remote: " + res);
        }
        return res;
    }

    /**
     * Always goes through the remote lookup, whatever the process or config.
     */
    public static String getMiniAppFilePathRemote2(String appId, String packageName, String packageInfo) {
        String res = null;
        res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageInfo);
        RVLogger.d("ZCacheUtils", "id: " + appId + " getMiniAppFilePath remote: " + res);
        return res;
    }

    /**
     * Returns USE_ZCACHE for a null model or a missing key. It may attach an empty extend-info
     * object as a side effect.
     */
    public static int getResMngModule(AppModel appModel) {
        if (appModel == null) {
            return USE_ZCACHE;
        }
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        if (appModel.getExtendInfos().containsKey(RES_MNG_MODULE)) {
            return appModel.getExtendInfos().getIntValue(RES_MNG_MODULE);
        } else {
            return USE_ZCACHE;
        }
    }

    public static void setResMngModule(AppModel appModel, int module) {
        if (appModel == null) {
            return;
        }
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        // Overwrites any earlier value, so the last writer decides what getResMngModule reports.
        appModel.getExtendInfos().put(RES_MNG_MODULE, module);
    }

}
