/*
 * Requests the home page top data with a cache-then-network strategy, then either hands each
 * successful response to a caller's callback or keeps it for later reading. The request parameters
 * combine fixed values, house state, stored coordinates and any extras registered under the
 * "frontpage_top_6B" key. The fromCache flag is read when a response arrives, not when the request
 * is sent, so setFromCache decides delivery for every response that arrives after it. Failures
 * produce no callback.
 */
package com.taobao.tphome.frontpage.v1;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tphome.frontpage.util.FrontPageSpUtil;

import java.util.HashMap;

import app.support.Add2RequestParamEvent;

public class    ColdStartHelper {

    public static final String TAG = "ColdStartHelper";

    private boolean fromCache = false;
    private JSONObject cacheData;
    private JSONObject netData;
    private boolean hasLoaded = false;

    public void loadTopData(DataCallback2 callback) {
        requestTopData(callback);
    }

    private void requestTopData(DataCallback2 callback) {

        long methodStart = System.nanoTime();

        HashMap<String, String> originRequestParams = new HashMap<>();
        originRequestParams.put("liquidName", "liquid_homepage");
        originRequestParams.put("houseState", FrontPageSpUtil.getHouseState());

        // Coordinates come from the "ihomeHP" preferences and are sent as empty strings when none
        // are stored.
        originRequestParams.put("lng", SharedPreferencesUtils.getString("ihomeHP", "lng", ""));
        originRequestParams.put("lat", SharedPreferencesUtils.getString("ihomeHP", "lat", ""));

        if (Add2RequestParamEvent.getInstance().getRequestParam("frontpage_top_6B") != null) {
            JSONObject jsonObject = Add2RequestParamEvent.getInstance().getRequestParam("frontpage_top_6B");
            // Registered extras are copied last, so one with the same key as a fixed parameter
            // replaces it. Values are sent as their String.valueOf text.
            for (String key : jsonObject.keySet()) {
                originRequestParams.put(key, String.valueOf(jsonObject.get(key)));
            }
        }

        // Elapsed nanoseconds divided by 1,000,000 give milliseconds; for example, 2,500,000 ns
        // gives 2.5.
        String getParamLog = "requestTopData" + "#" + "requestParams : " + ((float)(System.nanoTime() - methodStart)) / 1_000_000f;

        long businessStart = System.nanoTime();

        TacNetworkRequest buildRequest = new TacNetworkRequest("2020091100",  new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject dataJson, boolean isFromCache) {
                String getDataLog = "requestTopData" + "#" + "onMtopSuccess: isFromCache " + isFromCache + " ===" + fromCache;

                // Deliver directly when the flag is set, otherwise keep the data for later
                if (fromCache) {
                    callback.onResult(dataJson, isFromCache);
                }else{
                    // Each later success without the flag overwrites the stored response, so
                    // getCacheData returns the most recent one, or null before any arrives.
                    cacheData = dataJson;
                }
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String error, boolean isFromCache) {

            }
        }, "frontpage_top_6B");
        String startRequestLog1 = "requestTopData" + "#" + "TPHomeTacMtopBusiness : " + ((float)(System.nanoTime() - businessStart)) / 1_000_000f;

        long requestStart = System.nanoTime();
        buildRequest.sendRequestWithKey(originRequestParams, NetStrategy.CACHE_NET, "frontpage_top_6B");
        String startRequestLog = "requestTopData" + "#" + "startRequest : " + ((float)(System.nanoTime() - requestStart)) / 1_000_000f;

    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public JSONObject getCacheData() {
        return cacheData;
    }

    public JSONObject getNetData() {
        return netData;
    }

    public interface DataCallback2 {
        void onResult(JSONObject jsonObject, boolean isFromCache);
    }
}
