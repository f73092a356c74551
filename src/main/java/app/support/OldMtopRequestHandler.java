/*
 * Follows the same flow as the newer Mtop handler, but for OldWopcMtopPlugin.send. Its parameters
 * are parsed by OldWopcMtopPlugin.parseParam into MtopApiParam; the key is mtopApi, and save
 * writes back the official-app flag and an auth block.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.wopcsdk.h5.plugin.OldWopcMtopPlugin;

/**
 * 针对老版本wopc mtop, 进行特殊处理
 */
public class OldMtopRequestHandler implements KeyedItem<com.taobao.wopccore.wopcsdk.h5.H5ApiRequest> {

    /**
     * Returns param.mtopApi, or null when a name is empty or the parameter string cannot be
     * parsed.
     */
    @Override
    public String keyOf(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        if (request != null && !TextUtils.isEmpty(request.api.apiName)
                && !TextUtils.isEmpty(request.api.methodName)) {
            OldWopcMtopPlugin.MtopApiParam param = OldWopcMtopPlugin.parseParam(request.api.methodParam);
            if (param == null) {
                return null;
            }
            return param.mtopApi;
        }
        return null;
    }

    @Override
    public void save(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        // 1.生成Mtop调用参数
        if (request != null && !TextUtils.isEmpty(request.api.apiName)
                && !TextUtils.isEmpty(request.api.methodName)) {
            OldWopcMtopPlugin.MtopApiParam param = OldWopcMtopPlugin.parseParam(request.api.methodParam);
            // Parameters that cannot be parsed are left untouched.
            if (param == null) {
                return;
            }
            if (request.officialApp) {
                param.officialApp = true;
            }
            // The auth block has the same shape as the newer handler's but goes into authParam; on
            // an exception it is logged and any parsed authParam is kept.
            if (request.needAuth) {
                try {
                    JSONObject auth = new JSONObject();
                    auth.put("openAppKey", request.getAppKey());
                    auth.put("showUI", true);

                    JSONObject authParams = new JSONObject();
                    authParams.put("domain", request.getDomain());

                    auth.put("authParams", authParams);
                    param.authParam = auth;
                    request.api.methodParam = JSON.toJSONString(param);
                } catch (Exception e) {
                    WopcLogger.logError("[MtopDetector]", "mtop request api:" + param.mtopApi, e);
                }
            }
            // Runs whether or not auth was built, so after a successful parse the serialized param
            // always replaces methodParam.
            request.api.methodParam = JSON.toJSONString(param);
        }
    }
}
