package com.taobao.android.detail.sdk.vmodel.main;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.request.market.MarketRecommendData;
import com.taobao.android.detail.sdk.request.market.MarketRecommendRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import java.util.HashMap;
import java.util.Map;

import app.support.ModuleTypes;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The supermarket recommendations (type 41001): the promotion, seller and area the request and its tracking
 * carry (the component's mapping: tpId, logicArea, eventName; the seller from the item node).
 */
public class MarketRecommendViewModel extends MainViewModel {

    public String tpId;
    public String sellerId;
    public String logicArea;
    public String eventName;

    public MarketRecommendViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject mapping = component == null ? null : component.mapping;
        if (mapping != null) {
            tpId = mapping.getString("tpId");
            logicArea = mapping.getString("logicArea");
            eventName = mapping.getString("eventName");
        }
        if (nodeBundle != null && nodeBundle.itemNode != null) {
            sellerId = nodeBundle.itemNode.sellerId;
        }
    }

    /** Asks for the recommendations; the answer or the failure goes to the callback. */
    public void request(Context context, MtopCallback<MarketRecommendData, MtopResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", nodeBundle == null ? null : nodeBundle.h());
        params.put("sellerId", sellerId);
        params.put("tpId", tpId);
        params.put("logicArea", logicArea);
        new MarketRecommendRequestClient(params, callback).execute();
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_MARKET_RECOMMEND;
    }
}
