/*
 * Turns an order JSON into two string track values: the "itemId"s of its "items" array joined by
 * commas, and its "total". A null order gives an empty map.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The track values of a built order: its item ids joined by "," and its total.
 */
public class TrackParamsBuilder {

    public static Map<String, String> build(JSONObject order) {
        Map<String, String> params = new HashMap<>();
        if (order == null) {
            return params;
        }
        StringBuilder ids = new StringBuilder();
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            // Items [{itemId:7},{itemId:9}] give "7,9"; an item without an itemId adds "null".
            ids.append(i > 0 ? "," : "").append(items.getJSONObject(i).getString("itemId"));
        }
        params.put("itemIds", ids.toString());
        // A missing total becomes the text "null".
        params.put("totalPrice", String.valueOf(order.getString("total")));
        return params;
    }
}
