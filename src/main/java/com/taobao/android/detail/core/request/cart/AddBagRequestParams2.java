/*
 * Builds the parameter map for the buy-more recommendation call. The map holds a fixed appId, the
 * four ids packed into one JSON string under "params", and the common key/value pair. Each call
 * builds a new map, and the instance fields are never changed.
 */
package com.taobao.android.detail.core.request.cart;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.request.CommonParamPair;
import com.taobao.android.trade.boost.request.mtop.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 加购推荐，远程请求参数
 */
public class AddBagRequestParams2 implements MtopRequestParams {

    /**
     * Static and not final, so it is shared by all instances, and every request sends this same
     * appId.
     */
    private static String APP_ID = "3625";

    private String skuId;
    private String userId;
    private String itemId;
    private String sellerId;

    @Override
    public Map toMap() {
        return buildParams();
    }

    public AddBagRequestParams2(String userId, String skuId, String itemId, String sellerId){
        this.skuId = skuId;
        this.userId = userId;
        this.itemId = itemId;
        this.sellerId = sellerId;
    }

    public HashMap<String, String> buildParams() {
        // "params" carries the user, item, seller and sku ids as a JSON string
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId" , APP_ID);
        // The outer map holds only strings, so the ids are gathered here and then serialized as a
        // whole. Key order in the JSON follows HashMap iteration, not the order of the puts below.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id" , userId);
        params.put("item_id" , itemId);
        params.put("seller_id" , sellerId);
        params.put("sku_id" , skuId);

        paramsMap.put("params" , JSONObject.toJSONString(params));
        // This is added last, so it replaces any earlier entry that has the same key.
        paramsMap.put(CommonParamPair.KEY, CommonParamPair.VALUE);
        return paramsMap;
    }
}
