/*
 * Sends the mtop request that checks whether one item is in favourites, using the same parameter
 * shape as the add call. It requires ecode and a session. The caller receives the response's data
 * object as JSON text, or null when the response has none.
 */
package com.taobao.wopc.foundation.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.network.BaseRequestClient;
import com.taobao.wopccore.network.RequestParams2;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 检查收藏
 */
public class CheckCollectClient extends BaseRequestClient {

    public CheckCollectClient(CheckCollectParams params) {
        super(params);
    }

    @Override
    protected Object configMtopResponse(String mtopResponse) {
        return parseData(mtopResponse);
    }

    /**
     * Strips the envelope and keeps only data, and returns null when the data key is missing or
     * not an object.
     */
    protected String parseData(String mtopResponse) {
        JSONObject json = JSON.parseObject(mtopResponse);
        JSONObject data = json.getJSONObject("data");
        if (data == null) {
            return null;
        }
        return data.toJSONString();
    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);

        // These are set after super's configuration, so this request always carries ecode and a
        // session.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);

    }

    @Override
    protected String getApiName() {
        return "com.taobao.mcl.fav.checkcollect";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }


    public static class CheckCollectParams extends RequestParams2 {
        private String itemId;

        public CheckCollectParams(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("itemId", itemId);
            // favType is fixed at "1", the same value the add and delete clients send.
            params.put("favType", "1");
            return params;
        }
    }
}
