// Stand-in for the detail SDK's description request (com.taobao.android.detail.core.request.desc,
// obfuscated name b): asks the server stand-in, through the mtop stand-in, for an
// item's description and hands the answer's data to its callback.
package com.taobao.android.detail.core.request.desc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import anetwork.channel.h;
import app.support.DescResult;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class b {
    private static final String API_NAME = "mtop.taobao.detail.getdesc";
    private static final String API_VERSION = "1.0";

    private final d params;
    private final c callback;
    private RemoteBusiness business;

    public b(Context context, d params, c callback) {
        this.params = params;
        this.callback = callback;
    }

    /** Sends the request; an earlier one still pending is cancelled. */
    public void a() {
        b();
        Map<String, String> data = new HashMap<>();
        if (params.d != null) {
            data.putAll(params.d);
        }
        if (params.e != null) {
            data.putAll(params.e);
        }
        data.put("itemId", params.a);
        data.put("userId", params.b);
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(API_VERSION);
        request.setData(JSON.toJSONString(data));
        business = RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                JSONObject body = response.getDataJsonObject();
                callback.a(body == null ? null : JSON.parseObject(body.toString(), DescResult.class));
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                callback.a(new h(response.getResponseCode(), response.getRetCode() + "::" + response.getRetMsg()));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                onError(requestType, response, context);
            }
        });
        business.startRequest();
    }

    /** Cancels the pending request: its callback is not called. */
    public void b() {
        if (business != null) {
            business.cancelRequest();
        }
    }
}
