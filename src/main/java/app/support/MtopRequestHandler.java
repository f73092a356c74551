/*
 * Serves WopcMtopPlugin request and send calls. keyOf names the target Mtop api read from the JSON
 * parameters, and save rewrites those parameters with the official-app flag and, when needed, an
 * authorization block.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.manager.WopcMtopManager;

public class MtopRequestHandler implements KeyedItem<com.taobao.wopccore.wopcsdk.h5.H5ApiRequest> {


    /**
     * Parses methodParam into MtopRequestModel on each call and returns its api field; null on
     * empty names or a null parse.
     */
    @Override
    public String keyOf(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        if (request != null && !TextUtils.isEmpty(request.api.apiName)
                && !TextUtils.isEmpty(request.api.methodName)) {
            WopcMtopManager.MtopRequestModel param = JSON.parseObject(request.api.methodParam, WopcMtopManager.MtopRequestModel.class);
            if (param == null) {
                return null;
            }
            return param.api;
        }
        return null;
    }

    @Override
    public void save(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        // 1.生成Mtop调用参数
        if (request != null && !TextUtils.isEmpty(request.api.apiName)
                && !TextUtils.isEmpty(request.api.methodName)) {
            WopcMtopManager.MtopRequestModel model = JSON.parseObject(request.api.methodParam, WopcMtopManager.MtopRequestModel.class);

            // A null parse leaves methodParam unchanged.
            if (null == model) {
                return;
            }

            // Only ever sets officialApp, so a true value already in the parameters is kept.
            if (request.officialApp) {
                model.officialApp = true;
            }
            // Replaces any parsed auth with {openAppKey, showUI:true, authParams:{domain}}; if
            // building it throws, the error is logged and the parsed auth stays.
            if (request.needAuth) {
                try {
                    JSONObject auth = new JSONObject();
                    auth.put("openAppKey", request.getAppKey());
                    auth.put("showUI", true);

                    JSONObject authParams = new JSONObject();
                    authParams.put("domain", request.getDomain());

                    auth.put("authParams", authParams);
                    model.auth = auth;
                } catch (Exception e) {
                    WopcLogger.logError("[MtopDetector]", "mtop request api:" + model.api, e);
                }
            }
            // fastjson drops fields that MtopRequestModel lacks, so only that model's fields
            // survive into methodParam.
            request.api.methodParam = JSON.toJSONString(model);
        }
    }
}
