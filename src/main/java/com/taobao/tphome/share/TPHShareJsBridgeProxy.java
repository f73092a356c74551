/*
 * WindVane JS-bridge plugin that sits in front of StartShareMenuJsBrige. init registers it as
 * TPHShareModule and aliases seven method names of TBSharedModule onto the same names here, so
 * pages calling those names on TBSharedModule reach this class. Each instance owns one wrapped
 * bridge and forwards lifecycle events to it. execute parses the JSON parameters, replaces any
 * businessId that ShareUtils.isInWhiteList rejects with tphome_common, and passes the rewritten
 * JSON on.
 */
package com.taobao.tphome.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.share.business.StartShareMenuJsBrige;

/**
 * Wv Js Bridger
 */
public class TPHShareJsBridgeProxy extends WVApiPlugin {

    public transient static volatile IpChange $ipChange;
    private static final String MODULE_NAME = "TPHShareModule";

    private static final String STUB_MODULE_NAME = "TBSharedModule";

    /**
     * Adding a name here routes that TBSharedModule method through execute, once init has run.
     */
    private static final String[] STUB_METHOD_NAMES = new String[]{
            "showSharedMenu",
            "cachePassword",
            "doCopy",
            "copyPassword",
            "openApp",
            "canOpenApp",
            "generateShorUrl",
    };

    /**
     * One wrapped bridge per plugin instance, created in the constructor so it exists before
     * initialize is called.
     */
    private StartShareMenuJsBrige realBridge;

    public TPHShareJsBridgeProxy() {
        realBridge = new StartShareMenuJsBrige();
    }

    /**
     * Registers the class rather than an instance, and each alias maps one TBSharedModule method
     * to the method of the same name on TPHShareModule.
     */
    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[0]);
            return;
        }
        WVPluginManager.registerPlugin(MODULE_NAME, TPHShareJsBridgeProxy.class);
        for (String name : STUB_METHOD_NAMES) {
            WVPluginManager.registerAlias(STUB_MODULE_NAME, name, MODULE_NAME, name);
        }
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initialize.(Landroid/content/Context;Landroid/taobao/windvane/webview/IWVWebView;)V", new Object[]{this, context, webView});
            return;
        }
        // The base plugin is set up first, then the wrapped bridge gets the same context and web
        // view.
        super.initialize(context, webView);
        realBridge.initialize(context, webView);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // The wrapped bridge is torn down before the base plugin, the reverse of the order in
        // initialize.
        realBridge.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        // As in onDestroy, the wrapped bridge is notified before the base plugin.
        realBridge.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // The wrapped bridge is resumed before the base plugin, in the same order as onPause.
        realBridge.onResume();
        super.onResume();
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext});
        }
        // Empty or unparsable text becomes an empty JSONObject, so in that case the wrapped bridge
        // receives {}.
        JSONObject paramObj = this.parseParam(params);
        // 不在白名单内的业务Id统一替换为通用业务Id
        if (paramObj.get("businessId") != null && !ShareUtils.isInWhiteList(paramObj.get("businessId").toString())) {
            // Example: a businessId of "abc" that the whitelist rejects is forwarded as
            // "tphome_common"; a missing businessId stays absent and is not added.
            paramObj.put("businessId", "tphome_common");
        }
        // The wrapped bridge receives the re-serialised object, not the page's original string, so
        // formatting and key order may differ from what was sent.
        return realBridge.execute(action, paramObj.toString(), callbackContext);
    }

    @NonNull
    private JSONObject parseParam(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("parseParam.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, params});
        }
        // Null or empty input skips parsing and yields an empty object.
        if (TextUtils.isEmpty(params)) {
            return new JSONObject();
        }
        // Parse errors are printed and swallowed, and the call goes on with an empty object.
        try {
            return JSON.parseObject(params);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
