/*
 * Turns the JSON string an H5 page sends into WopcParams, returning null unless the text parses
 * and apiName, methodName and an app key are all present.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.wopcsdk.h5.WopcParams;

public class ParamsParser {

    public static WopcParams parseParams(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            return null;
        }
        WopcParams params = new WopcParams();
        try {
            JSONObject paramJson = JSONObject.parseObject(paramStr);
            String name = paramJson.getString("apiName");
            String methodName = paramJson.getString("methodName");
            String appKey = paramJson.getString("appKey");
            // Falls back to the lowercase "appkey" field when "appKey" is missing or empty.
            if (TextUtils.isEmpty(appKey)) {
                appKey = paramJson.getString("appkey");
            }
            params.eventName = paramJson.containsKey("eventName")
                    ? paramJson.getString("eventName") : "";
            // A missing isAsync reads as false.
            params.isAsync = paramJson.getBooleanValue("isAsync");

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(methodName)
                    && !TextUtils.isEmpty(appKey)) {
                params.apiName = name;
                params.methodName = methodName;
                params.appKey = appKey;

                Object methodParamObj = paramJson.get("methodParam");
                // An object methodParam gains appKey if absent and always gets eventName and
                // isAsync written in, e.g. {"x":1} with key k becomes
                // {"x":1,"appKey":"k","eventName":"","isAsync":false} in some key order; a string
                // is passed through untouched and anything else becomes "{}".
                if (methodParamObj instanceof JSONObject) {
                    JSONObject methodParamJSONObject = (JSONObject) methodParamObj;
                    if (!methodParamJSONObject.containsKey("appKey")) {
                        methodParamJSONObject.put("appKey", appKey);
                    }
                    methodParamJSONObject.put("eventName", params.getEventName());
                    methodParamJSONObject.put("isAsync", params.isAsync);
                    params.methodParam = methodParamJSONObject.toJSONString();
                } else if (methodParamObj instanceof String) {
                    params.methodParam = (String) methodParamObj;
                } else {
                    params.methodParam = "{}";
                }
                return params;
            }
        } catch (Exception e) {
            // 解析失败时返回null
        }
        // Parse errors, such as non-JSON text, end here too, so callers get null for any input
        // that cannot be used.
        return null;
    }

}
