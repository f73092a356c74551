package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A two-column grid of tags (such as sizes, each with a count) that shows its first rows and expands
 * to all of them (CollapsibleGridHolder); the expand and collapse taps are tracked under trackName.
 */
public class CollapsibleGridViewModel extends DescViewModel {

    public ArrayList<Item> items;
    /** Up to this many rows all items show with no button; 0 keeps the holder's default. */
    public int expandRowLimit;
    /** The rows shown while collapsed; 0 keeps the holder's default. */
    public int collapsedRowCount;
    public String trackName;
    public Map<String, String> trackParams = new HashMap<>();

    public CollapsibleGridViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Items are the objects of the "items" array; missing keys leave the rest null or 0.
     */
    @Override
    public void parseData(JSONObject data) {
        JSONArray list = data.getJSONArray("items");
        if (list != null) {
            items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (item != null) {
                    items.add(new Item(item.getString("text"), item.getIntValue("count")));
                }
            }
        }
        expandRowLimit = data.getIntValue("expandRowLimit");
        collapsedRowCount = data.getIntValue("collapsedRowCount");
        trackName = data.getString("trackName");
        JSONObject params = data.getJSONObject("trackParams");
        if (params != null) {
            for (String key : params.keySet()) {
                trackParams.put(key, params.getString(key));
            }
        }
    }

    /** The code names no type for this model, and no factory builds it. */
    @Override
    public int getViewModelType() {
        return 0;
    }

    /** One tag: its text and count (shown only when above 0). */
    public static class Item {
        public String text;
        public int count;

        public Item(String text, int count) {
            this.text = text;
            this.count = count;
        }
    }
}
