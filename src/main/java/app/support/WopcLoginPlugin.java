/*
 * Adapts bridge authorization requests to WopcAuthEngine and AccessTokenCache. authorize wraps the
 * bridge callback in an AuthCallback2, and the query methods read the cached token for the
 * request's app key.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.auth.model.WopcAccessToken;

/**
 * 利用Wopc的授权相关逻辑，来为标准化的JS Bridge 授权
 */
public class WopcLoginPlugin extends BridgeAuthPlugin {
    /**
     * Set from the latest request's JSON params and read later by getDomain; authType picks which
     * authorize overload runs.
     */
    private String domain;
    private String authType;
    public WopcLoginPlugin(){
        domain = "";
        authType ="";
    }
    @Override
    public void authorize(final BridgeAuthRequest request, final BridgeAuthCallback callback) {
        if (!TextUtils.isEmpty(request.params)) {
            // fastjson throws on malformed JSON, so bad params end authorize with an exception
            // before any callback runs.
            JSONObject params = JSON.parseObject(request.params);
            if (params != null) {
                // getString returns null for an absent key, so a missing domain reaches the token
                // request as null.
                domain = params.getString("domain");
                authType = params.getString("type");
            }
        }
        AuthCallback2 authCallback = new AuthCallback2() {
            @Override public Context getContext() {
                com.taobao.wopccore.service.TopActivityAppInfoService appInfoService = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.TopActivityAppInfoService.class);
                // The context is taken from the located app info service at the moment it is asked
                // for.
                return appInfoService.c();
            }

            @Override
            public void onTokenReady(AuthParams params) {
                callback.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public String getDomain() {
                return domain;
            }

            @Override
            public String getAppKey() { return request.appKey; }

            // A null URL appears as "url=null" in the engine's monitor entries.
            @Override
            public String getUrl() { return null; }
        };
        if(!TextUtils.isEmpty(authType)){
            // Both calls pass forceNetWork as true, so a cached token never short-circuits the
            // flow.
            WopcAuthEngine.authorize(authType, authCallback, true);
        }else{
            WopcAuthEngine.authorize(authCallback, true);
        }
    }

    @Override
    public boolean hasToken(BridgeAuthRequest request) {
        WopcAccessToken token = AccessTokenCache.getToken(request.appKey);
        // This is stricter than getAccessToken: the token must also be non-empty and not expired.
        boolean hasToken = token != null && !TextUtils.isEmpty(token.accessToken) && !token.isFailure();
        return hasToken;
    }

    @Override
    public boolean isAuthorized(BridgeAuthRequest request) {
        com.taobao.wopccore.service.AuthDialogHandler authHandler = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.AuthDialogHandler.class);
        // The answer comes from the located dialog handler alone; the request is not consulted.
        boolean isAuthorized = authHandler.b();
        return isAuthorized;
    }

    @Override
    public String getAccessToken(BridgeAuthRequest request) {
        WopcAccessToken token = AccessTokenCache.getToken(request.appKey);
        return token != null ? token.accessToken : null;
    }
}
