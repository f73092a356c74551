/*
 * Reshapes the parameters of WVInteractsdkAudio play and stop calls before they run, and keys each
 * call by apiName.methodName.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class AudioPlayHandler implements KeyedItem<com.taobao.wopccore.wopcsdk.h5.H5ApiRequest> {

    /**
     * Gives a key such as WVInteractsdkAudio.play, or null when the request or either name is
     * missing or empty.
     */
    @Override
    public String keyOf(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        if (request != null && !TextUtils.isEmpty(request.api.apiName)
                && !TextUtils.isEmpty(request.api.methodName)) {
            return request.api.apiName + "." + request.api.methodName;
        }
        return null;
    }

    /**
     * Other methods keep their parameters; request is dereferenced without a check, so it must be
     * non-null here.
     */
    @Override
    public void save(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        if ("play".equals(request.api.methodName)) {
            String methodParam = request.api.methodParam;
            if (TextUtils.isEmpty(methodParam)) {
                return;
            }

            // play 修复
            if (methodParam.contains("\"voiceUrl\"")) {
                // This parse only happens when the raw text contains the quoted voiceUrl key,
                // found by a plain substring test; other play parameters pass unchanged.
                JSONObject mtopParamJSON = JSONObject.parseObject(methodParam);
                if (mtopParamJSON == null) {
                    return;
                }
                // 将voiceUrl替换为resourceUrl
                String value = mtopParamJSON.getString("voiceUrl");
                // Every original key is dropped, e.g. {"voiceUrl":"v","x":1} becomes resourceurl
                // "v" with remote "1", loop "0", volume "1" and the fixed identifier.
                mtopParamJSON.clear();
                mtopParamJSON.put("resourceurl", value);
                mtopParamJSON.put("remote", "1");
                mtopParamJSON.put("loop", "0");
                mtopParamJSON.put("identifier", "identifier20150520222645");
                mtopParamJSON.put("volume", "1");
                request.api.methodParam = mtopParamJSON.toJSONString();
            }
        } else if ("stop".equals(request.api.methodName)) {
            // stop 修复
            JSONObject mtopParamJSON = new JSONObject();
            // Any incoming stop parameters are discarded in favour of the same fixed identifier
            // that play uses.
            mtopParamJSON.put("identifier", "identifier20150520222645");
            request.api.methodParam = mtopParamJSON.toJSONString();
        }
    }
}
