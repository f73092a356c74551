/*
 * Parameters of the supermarket bag-price request; the request layer reads them through toMap
 * rather than through the fields.
 */
package com.taobao.android.detail.sdk.request.market;

import com.taobao.android.trade.boost.request.mtop.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The supermarket bag-price request: the delivery area and the seller.
 */
public class MarketBagPriceRequestParams implements MtopRequestParams {
    public String areaId;
    public String sellerId;

    public MarketBagPriceRequestParams(String areaId, String sellerId) {
        this.areaId = areaId;
        this.sellerId = sellerId;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("areaId", areaId);
        map.put("sellerId", sellerId);
        return map;
    }
}
