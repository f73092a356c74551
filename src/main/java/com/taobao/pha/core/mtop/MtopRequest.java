/*
 * Turns one prefetch config into an mtop request and starts it asynchronously. The listener then
 * reports to the ResultCallback. On success the callback gets the response's data object as a JSON
 * string. On an error or a system error it gets a string joining the return code and message.
 */
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends one data-prefetch item of a PHA manifest ({key, api, v, data}) as an mtop call; the
 * answer's data object comes back as a JSON string, any failure as its message.
 */
public class MtopRequest {

    public void send(JSONObject config, final ResultCallback<String> callback) {
        mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
        request.setApiName(config.getString("api"));
        request.setVersion(config.getString("v"));
        // Data that is already a String is sent as is. Any other object, such as a nested
        // JSONObject, is serialized with fastjson. When there is no data, the request's data stays
        // unset.
        Object data = config.get("data");
        if (data != null) {
            request.setData(data instanceof String ? (String) data : JSON.toJSONString(data));
        }
        MtopBusiness.build(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                org.json.JSONObject result = mtopResponse.getDataJsonObject();
                // A response without a data object still counts as success and yields "{}".
                callback.onSuccess(result == null ? "{}" : result.toString());
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                // The message is "retCode: retMsg". A null response gives "mtop error" instead.
                callback.onError(mtopResponse == null ? "mtop error" : mtopResponse.getRetCode() + ": " + mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                // System errors go down the same path as ordinary errors, so the caller sees one
                // error shape.
                onError(requestType, mtopResponse, context);
            }
        }).startRequest();
    }
}
