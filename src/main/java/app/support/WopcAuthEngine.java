/*
 * Runs the app authorization flows against network clients and AccessTokenCache. fetchLoginCode
 * and checkSession start a request and translate its outcome into AuthCallback methods. authorize
 * reuses a cached, unexpired token when allowed. Otherwise it fetches app info on the calling
 * thread and posts the consent dialog to the main looper; on consent, fetchToken requests a token
 * in an AsyncTask, stores it in AccessTokenCache and calls onTokenReady. Every failure ends in
 * onError or onReject with a code and message.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.auth.request.CheckAuthSessionClient;
import com.taobao.wopccore.auth.request.GetAuthLoginCodeClient;
import com.taobao.wopccore.common.WopcError.ErrorType;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 用户授权入口，带有未授权，token有效性校验
 * 
 */
public class WopcAuthEngine {

    /**
     * 授权码授权
     *
     * @param appKey 应用key
     * @param callback 授权回调
     */
    public static void fetchLoginCode(final String appKey, AuthCallback callback) {
        // The request parameters carry only the app key, and the listener below is the only path
        // by which a result reaches the caller.
        GetAuthLoginCodeClient.a_2 params = new GetAuthLoginCodeClient.a_2(appKey);
        GetAuthLoginCodeClient client = new GetAuthLoginCodeClient(params, new com.taobao.wopccore.network.RequestListener() {
            @Override public void onSuccess(Object result) {
                // The result is cast to String, so a non-String result would throw
                // ClassCastException here.
                onCode((String) result);
            }

            public void onCode(String code) {
                // With a null callback the request still runs, but its outcome is dropped.
                if (callback == null) {
                    return;
                }
                // A null or empty code is treated as a failure with RESPONSE_ERROR_NULL_CODE
                // instead of being confirmed.
                if (!TextUtils.isEmpty(code)) {
                    callback.onConfirm(code);
                } else {
                    callback.onReject("RESPONSE_ERROR_NULL_CODE", "服务端返回code为空");
                }
            }

            @Override public void onFailure(MtopResponse mtopResponse) {
                if (callback == null) {
                    return;
                }
                // A null response maps to SYSTEM_ERROR; otherwise the server's ret code and
                // message pass through.
                if (mtopResponse != null) {
                    callback.onReject(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                } else {
                    callback.onReject("SYSTEM_ERROR", "未知的错误");
                }
            }
        });
        client.executeAysnc();
    }

    /**
     * session检测
     *
     * @param appKey 应用key
     * @param callback 授权回调
     */
    public static void checkSession(String appKey, final AuthCallback callback) {
        CheckAuthSessionClient.a_2 params = new CheckAuthSessionClient.a_2(appKey);
        CheckAuthSessionClient client = new CheckAuthSessionClient(params, new com.taobao.wopccore.network.RequestListener() {
            @Override public void onSuccess(Object result) {
                // The result is cast to Boolean; a null value still reaches onResult and becomes
                // RESPONSE_ERROR_NULL_RESULT.
                onResult((Boolean) result);
            }

            public void onResult(Boolean result) {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    // true ends with onDismiss, and false ends with onReject and SESSION_INVALID.
                    if (result) {
                        callback.onDismiss();
                    } else {
                        callback.onReject("SESSION_INVALID", "session无效");
                    }
                } else {
                    callback.onReject("RESPONSE_ERROR_NULL_RESULT", "服务端返回数据为空");
                }
            }

            @Override public void onFailure(MtopResponse mtopResponse) {
                if (callback == null) {
                    return;
                }
                if (mtopResponse != null) {
                    callback.onReject(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                } else {
                    callback.onReject("SYSTEM_ERROR", "未知的错误");
                }
            }
        });
        client.executeAysnc();
    }
    /**
     * 使用mtop请求方式授权，使用appKey换取appInfo，弹出授权界面，使用appKey换取accessToken
     */
    public static void authorize(final AuthCallback2 callback, boolean forceNetWork) {
        // An empty type never equals "windmill", so this overload always takes the AppInfoRequest
        // branch.
        authorize("",callback,forceNetWork);
    }

    public static void authorize(String type, final AuthCallback2 callback, boolean forceNetWork) {
        final String appKey = callback.getAppKey();
        // A null or empty app key fails with INIT_FAIL before any cache or network access.
        if(TextUtils.isEmpty(appKey)){
            callback.onError(ErrorType.INIT_FAIL.errorCode,ErrorType.INIT_FAIL.errorMsg);
            WopcLogger.logDebug("[WopcAuthEngine]",
                    "appKey: " + callback.getAppKey() + " >>> " + ErrorType.INIT_FAIL.toJson()
                            .toJSONString());
            return;
        }

        // The cached token is used only when forceNetWork is false and the token exists and is not
        // expired; otherwise the full flow below runs.
        WopcAccessToken token = AccessTokenCache.getToken(callback.getAppKey());
        //如果token不为空，并且不是失效状态，则走正常逻辑；否则压后台去取一次。
        if (forceNetWork || token == null || token.isFailure()) {
            //未授权或token失效的情况，走mtop接口重新授权获取token
            final Context context = callback.getContext();
            // A null context stops the flow with COMMON_ERROR before any request is sent.
            if (context != null) {
                com.taobao.wopccore.network.RequestResult result;
                // Only the exact type "windmill" selects WindmillAppInfoRequest; any other value,
                // including null, uses AppInfoRequest.
                if(TextUtils.equals(type,"windmill")){
                    com.taobao.wopccore.auth.request.WindmillAppInfoRequest.Params params = new com.taobao.wopccore.auth.request.WindmillAppInfoRequest.Params(callback.getAppKey());
                    com.taobao.wopccore.auth.request.WindmillAppInfoRequest request = new com.taobao.wopccore.auth.request.WindmillAppInfoRequest(params);
                    // execute() returns its result directly, so this lookup runs on whatever
                    // thread called authorize.
                    result = request.execute();
                }else {
                    com.taobao.wopccore.auth.request.AppInfoRequest.Params params = new com.taobao.wopccore.auth.request.AppInfoRequest.Params(callback.getAppKey());
                    com.taobao.wopccore.auth.request.AppInfoRequest request = new com.taobao.wopccore.auth.request.AppInfoRequest(params);
                    result =request.execute();
                }
                // A missing result and a result with success false share the error branch below.
                if (result != null && result.success) {
                    WopcMonitor.commitSuccessAlarm("get_appinfo_mtop",
                            new String[]{"appKey=" + appKey, "url=" + callback.getUrl()});
                    final WopcAuthInfo authInfo = (WopcAuthInfo) result.data;
                    // A success with no data is still a failure, reported as AUTHINFO_NET_ERROR.
                    if(authInfo == null) {
                        callback.onError(ErrorType.AUTHINFO_NET_ERROR.errorCode,
                                ErrorType.AUTHINFO_NET_ERROR.errorMsg);
                        WopcLogger.logDebug("[WopcAuthEngine]",
                                "appKey: " + callback.getAppKey() + " >>> " + ErrorType.AUTHINFO_NET_ERROR
                                        .toJson().toJSONString());
                        return;
                    }
                    // The dialog is posted to the main looper, so authorize returns before the
                    // user answers, and the outcome arrives later through the listener.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override public void run() {
                            com.taobao.wopccore.service.AuthDialogHandler authHandler = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.AuthDialogHandler.class);
                            // In the listener, a() continues to fetchToken and b() ends with
                            // USER_CANCEL.
                            authHandler.a(context, authInfo, new com.taobao.wopccore.manager.AuthResultListener() {
                                @Override public void a() {
                                    fetchToken(callback);
                                }

                                @Override public void b() {
                                    callback.onError(ErrorType.USER_CANCEL.errorCode,
                                            ErrorType.USER_CANCEL.errorMsg);
                                    WopcLogger.logDebug("[WopcAuthEngine]", "appKey: " + callback.getAppKey() + " >>> " + ErrorType.USER_CANCEL.toJson().toJSONString());
                                }

                            });
                        }
                    });
                } else {
                    // The result's own code and message are used when a result exists.
                    // AUTHINFO_NET_ERROR fills in only for a null result, though the debug log
                    // always shows AUTHINFO_NET_ERROR.
                    String errorCode =
                            result != null ? result.errorCode : ErrorType.AUTHINFO_NET_ERROR.errorCode;
                    String errorMsg =
                            result != null ? result.errorMessage : ErrorType.AUTHINFO_NET_ERROR.errorMsg;
                    WopcMonitor.commitFailAlarm("get_appinfo_mtop", errorCode, errorMsg, "appKey=" + appKey,
                            "url=" + callback.getUrl());
                    callback.onError(errorCode, errorMsg);
                    WopcLogger.logDebug("[WopcAuthEngine]",
                            "appKey: " + callback.getAppKey() + " >>> " + ErrorType.AUTHINFO_NET_ERROR.toJson()
                                    .toJSONString());
                }
            } else {
                callback.onError(ErrorType.COMMON_ERROR.errorCode, "获取不到上下文，授权异常请重试！");
            }
        } else {
            // On the cached-token path, onTokenReady runs synchronously on the caller's thread,
            // with the callback itself passed as the AuthParams because AuthCallback2 extends it.
            callback.onTokenReady(callback);
        }
    }


    /**
     * 从服务端获取token
     */
    private static void fetchToken(final AuthCallback2 callback) {
        // The work runs in doInBackground, so onTokenReady and onError are both invoked off the
        // main thread here.
        AsyncTask<Void, Void, Void> request = new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                String appKey = callback.getAppKey();
                // The token parameters use the app key and the callback's domain; the two trailing
                // values are passed as null.
                com.taobao.wopccore.auth.request.AccessTokenRequest.Params tParams = new com.taobao.wopccore.auth.request.AccessTokenRequest.Params(appKey, callback.getDomain(), null, null);
                com.taobao.wopccore.auth.request.AccessTokenRequest request = new com.taobao.wopccore.auth.request.AccessTokenRequest(tParams);
                com.taobao.wopccore.network.RequestResult result = request.execute();
                if (result != null && result.success) {
                    WopcMonitor.commitSuccessAlarm("get_token_mtop",
                            new String[]{"appKey=" + appKey, "url=" + callback.getUrl()});
                    WopcAccessToken token = (WopcAccessToken) result.data;
                    // A successful response without a non-empty accessToken falls through to the
                    // error path, which then reports the result's own code and message.
                    if (token != null && !TextUtils.isEmpty(token.accessToken)) {
                        // Saving before onTokenReady means any getToken inside that callback
                        // already sees the new token.
                        AccessTokenCache.saveToken(appKey, token);
                        callback.onTokenReady(callback);
                        return null;
                    }
                }
                // Reached for a null result, a failed result, or a success without a usable token;
                // only a null result uses the TOKEN_NET_ERROR defaults.
                String errorCode =
                        result != null ? result.errorCode : ErrorType.TOKEN_NET_ERROR.errorCode;
                String errorMsg =
                        result != null ? result.errorMessage : ErrorType.TOKEN_NET_ERROR.errorMsg;
                WopcMonitor.commitFailAlarm("get_token_mtop", errorCode, errorMsg, "appKey=" + appKey,
                        "url=" + callback.getUrl());
                callback.onError(errorCode, errorMsg);
                WopcLogger.logDebug("[WopcAuthEngine]",
                        "appKey: " + callback.getAppKey() + " >>> " + ErrorType.TOKEN_NET_ERROR.toJson()
                                .toJSONString());
                return null;

            }
        };
        // fetchToken returns once the task is queued, and the outcome arrives only through the
        // callback.
        request.execute();
    }

}
