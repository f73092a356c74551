package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/** The detail data's "consumerProtection" node as the kit's rights row reads it: its items. */
public class RightsNode {

    public final ArrayList<RightItem> items;

    public RightsNode(JSONObject data) {
        items = RightItem.readAll(data == null ? null : data.getJSONArray("items"));
    }

    /** One right: its title and its description. */
    public static class RightItem {
        public final String title;
        public final String desc;

        public RightItem(JSONObject item) {
            title = item.getString("title");
            desc = item.getString("desc");
        }

        /** The array's items, in order (empty when absent). */
        public static ArrayList<RightItem> readAll(JSONArray array) {
            ArrayList<RightItem> items = new ArrayList<>();
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    items.add(new RightItem(item));
                }
            }
            return items;
        }
    }
}
