/*
 * Decides whether an action may run for an app, returning an AuthResult with an authorized flag, a
 * dialog flag and, on failure, an error code and message. The checks run in a fixed order: a
 * config switch that allows everything, a non-empty API name, a local checker list, a non-empty
 * appKey, the LicenseCache entry for the appKey, and finally a remote license request. The fetched
 * list is cached when it is official or non-empty. Steps along the way report page events or
 * alarms through WopcMonitor.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.wopccore.auth.model.LicenseList;
import com.taobao.wopccore.auth.request.MtopLicenseRequest;
import com.taobao.wopccore.auth.request.WindmillLicenseRequest;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.network.RequestResult;

public class AuthEngine {

    /**
     * Returned by every denial except a failed remote request; each such path overwrites its
     * errorCode and errorMsg first, so one instance is shared by all callers and shows the latest
     * error written.
     */
    private static AuthResult errorResult = new AuthResult(null, false, false);

    public static class AuthResult {

        public KeyedItem<?> action;
        public boolean authorized;
        public boolean needShowDialog;
        public String errorCode;
        public String errorMsg;

        public AuthResult(KeyedItem<?> action, boolean authorized, boolean needShowDialog) {

            this.action = action;
            this.authorized = authorized;
            this.needShowDialog = needShowDialog;

        }

    }

    /**
     * Uses the "common" source, so a cache miss fetches with MtopLicenseRequest rather than the
     * windmill request.
     */
    public static AuthResult authorize(LicenseChecker warmupChecker, KeyedItem<?> action, AuthParams params){
        return AuthEngine.authorize("common", warmupChecker, action, params);
    }

    /**
     * 权限校验
     * 检查<action interface></> 是否支持
     * @param authSource 鉴权来源，为"windmill"时使用windmill的清单请求
     * @param checker LicenseChecker 为JSBRIDGE类型时改用WindVaneLicenseChecker
     * @param action KeyedItem<?> 通过keyOf得到apiName
     * @param params AuthParams
     * @return AuthResult
     */
    public static AuthResult authorize(String authSource, LicenseChecker checker, KeyedItem<?> action, AuthParams params) {
        // The action derives its API name from params, and that name is written back into
        // params.apiName before any check, so later code and callers see it.
        String apiName = ((KeyedItem<AuthParams>) action).keyOf(params);
        params.apiName = apiName;
        String appKey = params.getAppKey();
        String url = params.getUrl();

        WopcMonitor.commitPageEvent("entrance", appKey, url, "action=" + apiName);

        // When the closeAuth config is "true", everything is authorized without a dialog, before
        // the name is even checked.
        if (AuthSwitch.isAuthClosed()) {
            return new AuthResult(action, true, false);
        }

        if(TextUtils.isEmpty(apiName)) {
            errorResult.errorCode = WopcError.ErrorType.UNSUPPORTED_API.errorCode;
            errorResult.errorMsg = WopcError.ErrorType.UNSUPPORTED_API.errorMsg;
            WopcLogger.logDebug("[WopcAuthEngine]",
                    action.getClass().getSimpleName() + " " + WopcError.ErrorType.UNSUPPORTED_API.toJson().toJSONString());
            return errorResult;
        }


        // JSBRIDGE calls ignore the passed checker and consult WindVaneLicenseChecker instead.
        if (params.apiType == ApiType.JSBRIDGE) {
            checker = WindVaneLicenseChecker.getInstance();
        }

        //如果当前action在checker的列表中，那么直接返回成功
        if (null != checker && checker.isListed(apiName)) {
            return new AuthResult(action, true, checker.isAllowed(apiName));
        }

        String domain = params.getDomain();

        //如果没有初始化appKey 没法进行下面的业务鉴权
        if(TextUtils.isEmpty(appKey)) {
            errorResult.errorCode = WopcError.ErrorType.INIT_FAIL.errorCode;
            errorResult.errorMsg = WopcError.ErrorType.INIT_FAIL.errorMsg;
            WopcLogger.logDebug("[WopcAuthEngine]",
                    apiName + " " + WopcError.ErrorType.INIT_FAIL.toJson().toJSONString());
            return errorResult;
        }


        //首先查询缓存中是否有数据
        if (LicenseCache.contains(appKey)) {
            LicenseList licenseList = LicenseCache.get(appKey);
            params.useCache = licenseList.isOfficial();

            if (licenseList.isOfficial()) {
                return new AuthResult(action, true, false);
            } else {
                // The category comes from the API type, e.g. MTOP gives "MTOP_API", so the same
                // name can be licensed under one category and not another.
                String apiCategory = ApiTypeMapper.apiTypeToName(params.apiType);
                //缓存中有api清单
                if (licenseList.containsLicense(apiCategory, apiName)) {
                    //有权限
                    boolean needShowAuthDialog = licenseList.needShowAuthDialog(apiCategory, apiName);
                    return new AuthResult(action, true, needShowAuthDialog);
                } else {
                    //无权限
                    WopcMonitor.commitPageEvent("permission_deny", appKey, url, "action=" + apiName);
                    errorResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                    errorResult.errorMsg = WopcError.ErrorType.NO_LICENSE.errorMsg;
                    WopcLogger.logDebug("[WopcAuthEngine]",
                            "appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                    return errorResult;
                }
            }
        }


        //缓存中没有数据时尝试从mtop请求数据
        MtopLicenseRequest licenseRequest;

        String apiCategory = ApiTypeMapper.apiTypeToName(params.apiType);
        // Only the exact source "windmill" switches to WindmillLicenseRequest; any other value,
        // including null, uses the plain request.
        if ("windmill".equals(authSource)) {
            licenseRequest = new WindmillLicenseRequest(new MtopLicenseRequest.Params(appKey, domain));
        } else {
            licenseRequest = new MtopLicenseRequest(new MtopLicenseRequest.Params(appKey, domain));
        }

        // The request's result is used directly, so this method waits for it before returning.
        RequestResult result = licenseRequest.execute();
        if (result != null && result.success) {
            //请求到了api清单
            WopcMonitor.commitSuccessAlarm("authentication_mtop", "appKey=" + appKey, "url=" + url);

            LicenseList remoteLicenseList = (LicenseList) result.data;
            if (null != remoteLicenseList) {
                if (remoteLicenseList.isOfficial()) {
                    //是官方应用 所有api完全放开
                    LicenseCache.put(appKey, remoteLicenseList);
                    return new AuthResult(action, true, false);
                } else {
                    //不是官方应用 但是可能持有权限 也可能不持有权限
                    if (remoteLicenseList.isEmpty()) {
                        //不持有任何权限
                        WopcMonitor.commitPageEvent("permission_deny", appKey, url, "action=" + apiName);
                        errorResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                        errorResult.errorMsg = WopcError.ErrorType.NO_LICENSE.errorMsg;
                        WopcLogger.logDebug("[WopcAuthEngine]",
                                "appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                        return errorResult;
                    } else {
                        //持有部分api权限
                        LicenseCache.put(appKey, remoteLicenseList);
                        if (remoteLicenseList.containsLicense(apiCategory, apiName)) {
                            //有权限
                            boolean needShowAuthDialog = remoteLicenseList.needShowAuthDialog(apiCategory, apiName);
                            return new AuthResult(action, true, needShowAuthDialog);

                        } else {
                            //不持有apiName这个api权限
                            WopcMonitor.commitPageEvent("permission_deny", appKey, url, "action=" + apiName);
                            errorResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                            errorResult.errorMsg = WopcError.ErrorType.NO_LICENSE.errorMsg;
                            WopcLogger.logDebug("[WopcAuthEngine]",
                                    "appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());

                            return errorResult;
                        }
                    }
                }
            } else {
                //请求成功 但没有返回清单
                WopcMonitor.commitPageEvent("permission_deny", appKey, url, "action=" + apiName);
                errorResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                errorResult.errorMsg = WopcError.ErrorType.NO_LICENSE.errorMsg;
                WopcLogger.logDebug("[WopcAuthEngine]",
                        "appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                return errorResult;
            }
        } else {
            // A failed or missing result yields a fresh AuthResult rather than the shared
            // errorResult; a null result is reported as LICENSE_NET_ERROR, otherwise the request's
            // own code and message are passed through.
            String errorCode;
            if (result != null) {
                errorCode = result.errorCode;
            } else {
                errorCode = WopcError.ErrorType.LICENSE_NET_ERROR.errorCode;
            }

            String errorMsg;
            if (null != result) {
                errorMsg = result.errorMessage;
            } else {
                errorMsg = WopcError.ErrorType.LICENSE_NET_ERROR.errorMsg;
            }

            WopcMonitor.commitFailAlarm("authentication_mtop", errorCode, errorMsg, "appKey=" + appKey, "url=" + url);
            WopcLogger.logDebug("[WopcAuthEngine]", "appKey: " + appKey + " >>> JsAPIService error");

            AuthResult authResult = new AuthResult(action, false, false);
            authResult.errorCode = errorCode;
            authResult.errorMsg = errorMsg;
            return authResult;
        }
    }

}
