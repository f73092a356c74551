package com.taobao.wopccore.common;

import com.alibaba.fastjson.JSONObject;

/** The open platform's errors, with the code and message a caller is answered. */
public class WopcError {

    public enum ErrorType {
        UNSUPPORTED_API("UNSUPPORTED_API", "不支持的API"),
        INIT_FAIL("INIT_FAIL", "未初始化appKey"),
        NO_LICENSE("NO_LICENSE", "没有API权限"),
        LICENSE_NET_ERROR("LICENSE_NET_ERROR", "获取权限清单失败"),
        AUTHINFO_NET_ERROR("AUTHINFO_NET_ERROR", "获取授权信息失败"),
        TOKEN_NET_ERROR("TOKEN_NET_ERROR", "获取accessToken失败"),
        USER_CANCEL("USER_CANCEL", "用户取消授权"),
        NO_APP_KEY("NO_APP_KEY", "没有appKey"),
        PERMISSION_DENIED("PERMISSION_DENIED", "没有调用权限"),
        PARAM_ERROR("PARAM_ERROR", "参数错误"),
        COMMON_ERROR("COMMON_ERROR", "系统错误");

        public final String errorCode;
        public final String errorMsg;

        ErrorType(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public JSONObject toJson() {
            return buildErrorInfo(errorCode, errorMsg);
        }

        public org.json.JSONObject toH5Json() {
            return buildH5Json(errorCode, errorMsg);
        }
    }

    /** The error as a Weex validation result carries it: {errorCode, errorMsg}. */
    public static JSONObject buildErrorInfo(String errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        json.put("errorCode", errorCode);
        json.put("errorMsg", errorMsg);
        return json;
    }

    /** In a debuggable build, an error is written to the log for the developer. */
    public static void debugReport(String errorCode, String errorMsg) {
        android.util.Log.w("WopcError", errorCode + ": " + errorMsg);
    }

    /** The error as a page's bridge call is answered: {errorCode, errorMsg}. */
    public static org.json.JSONObject buildH5Json(String errorCode, String errorMsg) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }
}
