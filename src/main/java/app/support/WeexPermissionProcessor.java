/*
 * Decides whether a Weex page may call a module or build a component. Pages outside the wopc, ISV
 * and open URL families pass; a non-exempt call on such a page is alarmed, or denied when
 * weex_validate_strict is true outside debug builds. For module calls on family pages an app key
 * is found, and the abstract authModule runs on an AsyncTask while the calling thread blocks until
 * the context's onSuccess or onFailure fires. Component checks call authComponent synchronously,
 * and subclasses supply both authorization steps.
 */
package app.support;

import android.net.Uri;
import android.os.AsyncTask;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXValidateProcessor;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.common.WopcUrlChecker;
import com.taobao.wopccore.service.SettingService;

import java.util.Arrays;
import java.util.List;

/**
 * 提供WeexModule鉴权的基类. <br/>
 * 负责权限内核和Wopc在Weex上的粘合.
 */
public abstract class WeexPermissionProcessor implements WXValidateProcessor {

    /**
     * Module names that isExemptModule treats as exempt whatever the URL.
     */
    private static final List<String> SAFE_MODULES = Arrays.asList("dom", "globalEvent", "meta", "modal");

    @Override
    public WXModuleValidateResult onModuleValidate(WXSDKInstance instance, String moduleName, String method, final JSONArray params, JSONObject options) {
        final WXModuleValidateResult result = new WXModuleValidateResult();
        // Set under the result lock when any outcome arrives; the wait loop checks it so that a
        // spurious wakeup, or a notify sent before waiting began, is not missed.
        final boolean[] done = new boolean[1];
        result.isSuccess = false;
        // The wopc module itself always passes.
        if ("wopc".equals(moduleName)) {
            result.isSuccess = true;
            return result;
        }
        String pageUrl = instance.al();

        // Only pages in the wopc, ISV or open families get real authorization; every other page
        // passes below unless strict mode denies it.
        if (!WopcUrlChecker.isWopcUrl(pageUrl) && !WopcUrlChecker.isIsvUrl(pageUrl) && !WopcUrlChecker.isOpenUrl(pageUrl)) {
            if (!isExemptModule(pageUrl, moduleName)) {
                // 如果是线下调试阶段，直接报错方便调试
                if (WopcMonitor.isDebuggable()) {
                    if (pageUrl != null) {
                        String host2 = Uri.parse(pageUrl).getHost();
                        // A host made only of digits and dots reduces to digits after the dots are
                        // removed, so such numeric hosts get no toast.
                        if (host2 != null && !TextUtils.isDigitsOnly(host2.replaceAll("\\.", ""))) {
                            Toast.makeText(instance.O(), "没有调用权限: ["+moduleName+"."+method+"] URL:" + pageUrl, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    SettingService wopcSetting = ServiceLocator.getService(SettingService.class);
                    // A missing SettingService counts as "false"; only a value that
                    // Boolean.parseBoolean reads as true turns on fast failure.
                    String fastFailStr = wopcSetting != null ? wopcSetting.getSetting("weex_validate_strict") : "false";
                    boolean fastFail = Boolean.parseBoolean(fastFailStr);
                    if (fastFail) {
                        result.isSuccess = false;
                        result.validateInfo = WopcError.ErrorType.PERMISSION_DENIED.toJson();
                        return result;
                    }
                }
                // Reached in debug builds and when strict mode is off; the call is alarmed but
                // still allowed.
                AppMonitor.Alarm.commitFail("weex", "ModuleInvokePermission", "403", pageUrl);
            } else {
                AppMonitor.Alarm.commitSuccess("weex", "ModuleInvokePermission");
            }
            result.isSuccess = true;
            return result;
        }

        // Both callbacks set the outcome and done under the result lock, then notify the thread
        // waiting below.
        final WeexModuleAuthContext authContext = new WeexModuleAuthContext() {
            @Override
            public void onSuccess(AuthParams authParams) {
                synchronized (result) {
                    result.isSuccess = true;
                    done[0] = true;
                    result.notify();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                synchronized (result) {
                    result.isSuccess = false;
                    result.validateInfo = WopcError.buildErrorInfo(errorCode, errorMsg);
                    done[0] = true;
                    result.notify();
                }
                if (WopcMonitor.isDebuggable()) {
                    WopcError.debugReport(errorCode, errorMsg);
                }
            }
        };
        // The value UriUtils3.stripQuery gives for al() is the key used with ValueRegistry.
        final String url = UriUtils3.stripQuery(instance.al());
        authContext.instance = instance;
        authContext.moduleName = moduleName;
        authContext.methodName = method;
        authContext.params = params;
        String appkey = null;
        if (!TextUtils.isEmpty(url)) {
            appkey = ValueRegistry.get(url);
            if (!TextUtils.isEmpty(appkey)) {
                authContext.setAppKey(appkey);
            }
        }
        // Without a key from ValueRegistry, only ISV pages continue: other pages fail with
        // INIT_FAIL, and ISV pages without an isvAppKey option pass unchecked.
        if (appkey == null) {
            if (!WopcUrlChecker.isIsvUrl(url)) {
                result.isSuccess = false;
                result.validateInfo = WopcError.buildErrorInfo(WopcError.ErrorType.INIT_FAIL.errorCode,
                    WopcError.ErrorType.INIT_FAIL.errorMsg);
                WopcLogger.logDebug("[WeexProcessor]", "onModuleValidate:" + WopcError.ErrorType.INIT_FAIL.toJson().toJSONString());
                return result;
            }
            if (options == null || TextUtils.isEmpty(options.getString("isvAppKey"))) {
                result.isSuccess = true;
                return result;
            }
            authContext.setAppKey(options.getString("isvAppKey"));
        }
        // 在后台线程鉴权, 当前线程等待回调结果
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // If authModule throws, done is set without touching isSuccess, so the call ends
                // with whatever outcome was recorded, or false if none was.
                try {
                    authModule(authContext);
                } catch (Exception e) {
                    WopcLogger.logError("[WeexProcessor]", url + " onModuleAuth error ", e);
                    synchronized (result) {
                        done[0] = true;
                        result.notify();
                    }
                }
                return null;
            }
        }.execute(new Void[0]);
        // Waits until a callback or the exception path sets done; an interrupt ends the wait early
        // with the current outcome, false unless a callback already ran.
        synchronized (result) {
            try {
                while (!done[0]) {
                    result.wait();
                }
            } catch (InterruptedException e) {
                WopcLogger.logError("[WeexProcessor]", url + "js thread wait error ", e);
            }
        }
        // A successful check is reported as a complete page event carrying the context's apiName
        // and the raw getUrl value.
        if (result.isSuccess) {
            WopcMonitor.commitPageEvent("complete", authContext.getAppKey(), authContext.getUrl(), new String[]{
                "action=" + authContext.apiName
            });
        }
        return result;
    }


    /**
     * Empty URLs are never validated. Others are validated when WindVane does not trust them or
     * when they belong to one of the three families, so a trusted family URL still needs
     * validation.
     */
    @Override
    public boolean needValidate(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return (!WindVaneSDK.isTrustedUrl(url)) || WopcUrlChecker.isWopcUrl(url) || WopcUrlChecker.isIsvUrl(url)
                || WopcUrlChecker.isOpenUrl(url);
    }

    /**
     * Unlike module checks, this runs authComponent on the calling thread and starts from success.
     * Whitelisted types, pages outside the three families and a thrown exception therefore all
     * leave the component allowed.
     */
    @Override
    public WXComponentValidateResult onComponentValidate(final WXSDKInstance instance, String type, WXComponent component) {
        final WXComponentValidateResult result = new WXComponentValidateResult();
        result.isSuccess = true;

        if (ComponentWhitelist.isComponent(type)) {
            return result;
        }
        String pageUrl = instance.al();
        if (!WopcUrlChecker.isWopcUrl(pageUrl) && !WopcUrlChecker.isIsvUrl(
                pageUrl) && !WopcUrlChecker.isOpenUrl(pageUrl)) {
            result.isSuccess = true;
            return result;
        }
        final String url = UriUtils3.stripQuery(instance.al());
        final WeexComponentAuthContext authContext = new WeexComponentAuthContext();
        authContext.instance = instance;
        authContext.componentType = type;
        String appkey = null;
        if (!TextUtils.isEmpty(url)) {
            appkey = ValueRegistry.get(url);
            if (!TextUtils.isEmpty(appkey)) {
                authContext.setAppKey(appkey);
            }
        }
        // With no key, ISV pages must find an enclosing isv-div that names a key; non-ISV pages
        // fail with INIT_FAIL.
        if (appkey == null) {
            if (WopcUrlChecker.isIsvUrl(url)) {
                //非直接设置，必须含有扫描到的appkey
                IsvDivScope isvDiv = findIsvScope(component);
                // findIsvScope never returns null, so this fails only when the nearest isv-div has
                // no isvAppKey string.
                if (isvDiv == null || (isvDiv.isvDiv && TextUtils.isEmpty(isvDiv.appKey))) {
                    result.isSuccess = false;
                    result.validateInfo = WopcError.buildErrorInfo(WopcError.ErrorType.NO_APP_KEY.errorCode, WopcError.ErrorType.NO_APP_KEY.errorMsg);
                    WopcLogger.logDebug("[WeexProcessor]", "onComponentValidate:" + WopcError.ErrorType.NO_APP_KEY.toJson().toJSONString());
                    return result;
                }
                if (!isvDiv.isvDiv) {
                    //非魔板内，直接返回
                    result.isSuccess = true;
                    return result;
                }
                authContext.setAppKey(isvDiv.appKey);
            } else {
                result.isSuccess = false;
                result.validateInfo = WopcError.buildErrorInfo(WopcError.ErrorType.INIT_FAIL.errorCode,
                    WopcError.ErrorType.INIT_FAIL.errorMsg);
                WopcLogger.logDebug("[WeexProcessor]", "onComponentValidate:" + WopcError.ErrorType.INIT_FAIL.toJson().toJSONString());
                return result;
            }
        }
        try {
            WXComponentValidateResult ret = authComponent(authContext);
            result.isSuccess = ret.isSuccess;
            result.replacedComponent = ret.replacedComponent;
            result.validateInfo = ret.validateInfo;
        } catch (Exception e) {
            //fail safe, 不作处理
            WopcLogger.logError("[WeexProcessor]", url + " onComponentAuth error ", e);
        }


        // The reported URL here is the query-stripped one.
        if (result.isSuccess) {
            WopcMonitor.commitPageEvent("complete", authContext.getAppKey(), url, new String[]{
                "action=" + authContext.apiName
            });
        }

        return result;
    }

    /**
     * Runs on an AsyncTask thread. Unless it throws, it must eventually reach onSuccess or
     * onFailure on the context (directly, or through onTokenReady, invoke or onError), or the
     * waiting caller never returns.
     */
    protected abstract void authModule(WeexModuleAuthContext info);

    /**
     * Runs on the validating thread; its isSuccess, replacedComponent and validateInfo are copied
     * into the returned result.
     */
    protected abstract WXComponentValidateResult authComponent(WeexComponentAuthContext info);

    /**
     * Walks up through getParent starting at the component itself and stops at the first isv-div,
     * comparing the type case-insensitively, returning that div's isvAppKey. Reaching the root or
     * a null type gives isvDiv false; e.g. text inside an isv-div inside a div yields the
     * isv-div's key.
     */
    private IsvDivScope findIsvScope(WXComponent component) {
        IsvDivScope it = new IsvDivScope();
        it.isvDiv = false;
        it.appKey = null;
        if (component != null) {
            String componentType = component.getComponentType();
            if (componentType != null) {
                if (componentType.toLowerCase().equals("isv-div")) {
                    String appKey = readIsvAppKey(component);
                    it.appKey = appKey;
                    it.isvDiv = true;
                } else {
                    if (component.getParent() != null) {
                        return findIsvScope(component.getParent());
                    }
                }
            }
        }
        return it;
    }

    /**
     * Only a String attribute counts; a missing attribute or any other type gives null.
     */
    private String readIsvAppKey(WXComponent component) {
        WXAttr attrs = component.getAttrs();
        if (attrs != null) {
            Object appKray = attrs.get("isvAppKey");
            if (appKray != null && appKray instanceof String) {
                return (String) appKray;
            }
        }
        return null;
    }

    /**
     * The second parameter holds the module name. A call is exempt when that name is in
     * SAFE_MODULES, the URL is empty, its scheme is assets, or WindVane trusts the URL.
     */
    private boolean isExemptModule(String url, String method) {
        boolean rtn = false;

        // 内部功能 weex提供的module支持直接放过
        if (SAFE_MODULES.contains(method)) {
            rtn = true;
            return rtn;
        }

        // 以下都是安全检查白名单范围
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // 处理weex内置策略, bundle为项目内页面，不做权限检查
        Uri parseUri = Uri.parse(url);
        if ("assets".equals(parseUri.getScheme())) {
            return true;
        }

        // 检查剩下内容
        rtn = WindVaneSDK.isTrustedUrl(url);
        return rtn;
    }

    /**
     * Result of the nearest-template lookup: whether an isv-div was found, and the key it carried.
     */
    public static class IsvDivScope {
        boolean isvDiv;
        String appKey;
    }

}
