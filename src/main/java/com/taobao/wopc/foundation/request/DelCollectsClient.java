/*
 * Sends the mtop request that removes favourites, using API version 1.0 where add and check use
 * 2.0. It takes a single itemIds string, sent as given, plus favType "1". It requires ecode and a
 * session. The caller receives the response's data object as JSON text, or null.
 */
package com.taobao.wopc.foundation.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.network.BaseRequestClient;
import com.taobao.wopccore.network.RequestParams2;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class DelCollectsClient extends BaseRequestClient {

    public DelCollectsClient(DelCollectsParams params) {
        super(params);
    }

    @Override
    protected Object configMtopResponse(String mtopResponse) {
        return parseData(mtopResponse);
    }

    /**
     * Same extraction as the other favourite clients: data re-serialized, and null when missing.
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

        // These override the base request settings, so deletion is always sent with ecode and a
        // session.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected String getApiName() {
        return "com.taobao.mcl.fav.delCollects";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }


    public static class DelCollectsParams extends RequestParams2 {
        /**
         * Sent unchanged as one parameter; no splitting or joining happens here.
         */
        private String itemIds;

        public DelCollectsParams(String itemIds) {
            this.itemIds = itemIds;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("itemIds", itemIds);
            params.put("favType", "1");
            return params;
        }
    }

}
