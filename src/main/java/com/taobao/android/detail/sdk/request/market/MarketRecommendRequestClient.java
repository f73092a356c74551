package com.taobao.android.detail.sdk.request.market;

import com.taobao.android.detail.sdk.request.MtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks for the supermarket recommendations of the page's item (its seller, area and promotion). The files
 * name no API for it: the name is ours, and the server stand-in does not answer it, so the recommendations
 * stay hidden. A success gives the callback the answer's data as MarketRecommendData, a failure the
 * MtopResponse.
 */
public class MarketRecommendRequestClient extends MtopRequestClient<Map<String, String>, MarketRecommendData> {

    private final MtopCallback<MarketRecommendData, MtopResponse> callback;

    public MarketRecommendRequestClient(Map<String, String> params, MtopCallback<MarketRecommendData, MtopResponse> callback) {
        super(params, null, null);
        this.callback = callback;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.chaoshi.recommend";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        callback.onSuccess(parseData(response, MarketRecommendData.class));
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        callback.onFailure(response);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        callback.onFailure(response);
    }
}
