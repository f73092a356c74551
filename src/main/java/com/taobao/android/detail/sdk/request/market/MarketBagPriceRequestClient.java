package com.taobao.android.detail.sdk.request.market;

import com.alibaba.fastjson.JSON;
import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks for the supermarket bag's price in a delivery area. The files name no API for it: the name
 * below is ours, and the server stand-in does not answer it.
 */
public class MarketBagPriceRequestClient extends AbsMtopRequestClient<MarketBagPriceRequestParams, MarketBagPrice> {

    @Override
    protected String getApiName() {
        return "mtop.detail.market.bagprice";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    /** The listener gets the answer's data as the bag price (null when it has none). */
    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
        isRequesting = false;
        RequestListener<MarketBagPrice> listener = mRequestListenerRef.get();
        if (listener != null) {
            org.json.JSONObject data = mtopResponse == null ? null : mtopResponse.getDataJsonObject();
            listener.onSuccess(data == null ? null : JSON.parseObject(data.toString(), MarketBagPrice.class));
        }
    }
}
