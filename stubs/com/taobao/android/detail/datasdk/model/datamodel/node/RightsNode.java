// Stand-in for the detail SDK's "consumerProtection" data node: the "consumerProtection" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class RightsNode {
    public final JSONObject data;
    public ArrayList<RightItem> rights;
    public String params;
    public String strength;
    public String passValue;

    /** One right of the item ("rights" entries): its name. */
    public static class RightItem {
        public String name;
        public String id;

        public RightItem(JSONObject data) {
            this.name = data.getString("name");
            this.id = data.getString("id");
        }
    }

    public RightsNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.rights = readRights(this.data.getJSONArray("rights"));
        this.params = this.data.getString("params");
        this.strength = this.data.getString("strength");
        this.passValue = this.data.getString("passValue");
    }

    /** The rights entries that are objects, in order; an absent array gives an empty list. */
    static ArrayList<RightItem> readRights(JSONArray array) {
        ArrayList<RightItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    items.add(new RightItem(item));
                }
            }
        }
        return items;
    }
}
