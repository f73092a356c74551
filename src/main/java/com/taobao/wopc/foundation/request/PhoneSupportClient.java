/*
 * Asks an mtop endpoint whether the current device is supported and delivers the answer to a
 * RequestListener as a Boolean through the async client. The request sends the device model and OS
 * API level, merged with any keys from a caller-supplied JSON string.
 */
package com.taobao.wopc.foundation.request;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.network.AsyncMtopRequestClient;
import com.taobao.wopccore.network.RequestListener;
import com.taobao.wopccore.network.RequestParams2;

import java.util.HashMap;

public class PhoneSupportClient extends AsyncMtopRequestClient<PhoneSupportClient.PhoneSupportParams,Boolean> {

    public PhoneSupportClient(PhoneSupportParams params, RequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.makeup.phone.support";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class PhoneSupportParams extends RequestParams2{
        private String extraJson;

        public PhoneSupportParams(String extraJson) {
            this.extraJson = extraJson;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            HashMap<String,String> params = new HashMap<>();

            // For example, a device on API level 30 sends osVersion "30".
            params.put("phoneType", Build.MODEL);
            params.put("osVersion", "" + Build.VERSION.SDK_INT);

            // The extra keys are added after the device fields, so an extraJson key named
            // phoneType or osVersion replaces the device value. When parsing yields null or an
            // empty object, only the two device fields are sent.
            com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(extraJson);

            if(jsonObject != null && !jsonObject.isEmpty()){
                for(String key : jsonObject.keySet()){
                    // getString turns non-string values into text, so nested objects and numbers
                    // are sent as their JSON form.
                    params.put(key, jsonObject.getString(key));
                }
            }
            return params;
        }
    }

    @Override
    protected Boolean configMtopResponse(String mtopResponse) {
        com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(mtopResponse);
        JSONObject data = result.getJSONObject("data");
        // A missing data object maps to false, the same as an explicit "not supported".
        // getBooleanValue also gives false when "result" is absent.
        if(data == null){
            return false;
        }
        return data.getBooleanValue("result");
    }
}
