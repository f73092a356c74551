package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon entrance's data: its items (an icon and a title each), the right button's text, where the
 * coupon list is fetched and the coupon page.
 */
public class CouponNode {

    public static class MainItem {
        public String iconUrl;
        public String title;
    }

    public String rightButton;
    public List<MainItem> mainItems;
    public String mtopUrl;
    public String linkUrl;

    public CouponNode(JSONObject data) {
        rightButton = data.getString("rightButton");
        mtopUrl = data.getString("mtopUrl");
        linkUrl = data.getString("linkUrl");
        JSONArray items = data.getJSONArray("mainItems");
        if (items != null) {
            mainItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                MainItem mainItem = new MainItem();
                mainItem.iconUrl = item.getString("iconUrl");
                mainItem.title = item.getString("title");
                mainItems.add(mainItem);
            }
        }
    }
}
