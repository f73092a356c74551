// Stand-in for the mtop WindVane plugin (com.taobao.mtop.wvplugin): a page's "send" call
// ({api, v, data, needLogin}) goes to the mtop stand-in; the answer's body comes back to the page,
// as success when the API succeeded and as error otherwise.
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TPHMtopWVPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action)) {
            return false;
        }
        JSONObject call = JSON.parseObject(params);
        MtopRequest request = new MtopRequest();
        request.setApiName(call.getString("api"));
        request.setVersion(call.getString("v"));
        request.setNeedSession("true".equals(call.getString("needLogin")));
        JSONObject data = call.getJSONObject("data");
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                request.dataParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object context) {
                callback.success(new String(response.getBytedata()));
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                callback.error(new String(response.getBytedata()));
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                callback.error(new String(response.getBytedata()));
            }
        }).startRequest();
        return true;
    }
}
