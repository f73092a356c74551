/*
 * Holds one module call (instance, module, method, params, app key) for the authorization service
 * and maps its callbacks onto onSuccess and onFailure. Subclasses override those two hooks to
 * deliver the outcome. By default onTokenReady and invoke both end in onSuccess, and onError ends
 * in onFailure; both hooks do nothing unless overridden.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;

/**
 * 负责处理weex module invoke时调度权限服务
 */
public abstract class WeexModuleAuthContext extends AuthCallback2 {
    public WXSDKInstance instance;
    public String moduleName;
    public String methodName;
    public JSONArray params;
    private String appKey;
    // Set from the authorization result before the call is saved; MtopDetector reads them.
    public boolean needShowDialog;
    public boolean officialApp;
    /** The call may run (its validation waits for this or onFailure). */
    public void onSuccess(AuthParams authParams) {
    }

    public void onFailure(String errorCode, String errorMsg) {
    }

    @Override
    public void onTokenReady(AuthParams authParams) {
        onSuccess(authParams);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        onFailure(errorCode, errorMsg);
    }

    /** Lets the authorised call run. */
    public void invoke(AuthParams authParams) {
        onTokenReady(authParams);
    }

    /**
     * Null when no instance is attached; otherwise whatever instance.O() returns.
     */
    @Override
    public Context getContext() {
        if (instance != null) {
            return instance.O();
        } else {
            return null;
        }
    }

    /**
     * If the al() string carries a _wx_tpl query value, the host of that value is used; otherwise
     * the host of the string itself is used. For example, a URL whose _wx_tpl parameter holds
     * another URL yields the inner URL's host.
     */
    @Override
    public String getDomain() {
        String url;
        if(instance == null || TextUtils.isEmpty(instance.al())){
            return null;
        }
        url = instance.al();

        Uri parentUrl = Uri.parse(url);

        String sourceUrlTmp = parentUrl.getQueryParameter("_wx_tpl");
        Uri sourceUrl;
        if(!TextUtils.isEmpty(sourceUrlTmp)){
            sourceUrl = Uri.parse(sourceUrlTmp);
        }else{
            sourceUrl = parentUrl;
        }

        return sourceUrl.getHost();
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getUrl(){
        if(instance == null){
            return null;
        }else{
            return instance.al();
        }
    }
}
