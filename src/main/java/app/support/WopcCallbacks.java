/*
 * Helpers that answer a WindVane bridge call. Each builds a WVResult around an org.json object and
 * calls success or error on the callback context, with failures also given the HY_FAILED string.
 * The deprecated Mtop helpers instead fire a named event when the parameters ask for async
 * delivery.
 */
package app.support;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.wopcsdk.h5.plugin.OldWopcMtopPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WVCallBack 回调辅助类
 */
public class WopcCallbacks {

    public static void failWithErrorType(WVCallBackContext callBack, WopcError.ErrorType errorType) {
        reply(false, callBack, errorType.toH5Json());
    }

    public static void failWithMessage(WVCallBackContext callBack, String errorCode, String message) {
        JSONObject jsonObject = WopcError.buildH5Json(errorCode,message);
        reply(false, callBack, jsonObject);
    }

    /**
     * The reply body is just {"success":true}, with no error code or message.
     */
    public static void succeed(WVCallBackContext callBack) {
        WVResult returnResult = new WVResult();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnResult.a(jsonObject);
        callBack.success(returnResult);
    }

    /**
     * Unlike failWithMessage, adds "success":false to the error JSON alongside the code and
     * message.
     */
    public static void fail(WVCallBackContext callBack, String errorCode, String message) {
        WVResult returnResult = new WVResult();
        returnResult.a("HY_FAILED");
        JSONObject jsonObject = WopcError.buildH5Json(errorCode,message);
        try {
            jsonObject.put("success",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnResult.a(jsonObject);
        callBack.error(returnResult);
    }


    /**
     * When param.isAsync is set, the {"data": returned string} object becomes the payload of event
     * param.eventName; otherwise it goes back as a success reply.
     */
    @Deprecated
    public static void replyMtopData(OldWopcMtopPlugin.MtopApiParam param, WVCallBackContext callBack, String mtopReturnData) {
        JSONObject result = buildDataJson(mtopReturnData);
        // 异步返回处理
        if (param.isAsync) {
            // async, 直接发event
            callBack.fireEvent(param.eventName, result.toString());
        } else {
            // sync - 直接返回
            reply(true, callBack, result);
        }
    }


    /**
     * Makes the same delivery choice as replyMtopData, but the payload holds the error code and
     * message plus data, and sync delivery takes the error path.
     */
    @Deprecated
    public static void replyMtopResult(OldWopcMtopPlugin.MtopApiParam param, WVCallBackContext callBack, String errorCode, String errorMsg, String msgInfo) {
        // 标准错误返回处理
        JSONObject result = buildResultJson(errorCode, errorMsg, msgInfo);

        if (param.isAsync) {
            // async, 直接发event
           callBack.fireEvent(param.eventName, result.toString());
        } else {
            // sync - 直接返回
            reply(false, callBack, result);
        }
    }


    /**
     * WVCallbackContext回调失败、成功，返回JSONObject
     * @param success true为success, false为error
     */
    public static void reply(boolean success, WVCallBackContext callBack, JSONObject result) {
        // The same WVResult carries the body either way; failures also pass HY_FAILED through
        // a(...) before error is called.
        WVResult wvResult = new WVResult();
        wvResult.a(result);
        if (success) {
            callBack.success(wvResult);
        } else {
            wvResult.a("HY_FAILED");
            callBack.error(wvResult);
        }
    }


    /**
     * Wraps the raw returned string under data without parsing it; if the put fails, an empty
     * object is returned.
     */
    @Deprecated
    private static JSONObject buildDataJson(String mtopReturnData) {
        JSONObject rtn = null;
        try {
            rtn = new JSONObject();
            rtn.put("data", mtopReturnData);
        } catch (Exception e) {
            rtn = new JSONObject();
        }

        return rtn;
    }

    /**
     * If adding data fails, the error fields are lost as well and an empty object is returned.
     */
    private static JSONObject buildResultJson(String errorCode, String errorMsg, String msgInfo) {
        JSONObject result = null;
        try {
            result = WopcError.buildH5Json(errorCode,errorMsg);
            //出现错误码时，依旧需要返回 data 字段给前端
            result.put("data", msgInfo);
        } catch (JSONException je) {
            // any string operation failed should be crash free
            result = new JSONObject();
        }
        return result;
    }
}
