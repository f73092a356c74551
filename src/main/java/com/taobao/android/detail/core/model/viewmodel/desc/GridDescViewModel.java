package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A two-column grid of named counts (such as sizes), shown collapsed to some rows up to a most,
 * with the names it is tracked under when expanded or collapsed.
 */
public class GridDescViewModel extends DescViewModel {

    public ArrayList<GridDescItem> items;
    public int maxRows;
    public int collapsedRows;
    public String trackName;
    public Map<String, String> trackParams;

    public GridDescViewModel(JSONObject data) {
        super(data);
    }

    public GridDescViewModel(ComponentModel component) {
        super(component);
    }

    @Override
    protected void parseData(JSONObject data) {
        maxRows = data.getIntValue("maxRows");
        collapsedRows = data.getIntValue("collapsedRows");
        trackName = data.getString("trackName");
        // the fields are set here: the base constructor parses before this class's initializers run
        items = new ArrayList<>();
        trackParams = new HashMap<>();
        JSONArray list = data.getJSONArray("items");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                items.add(new GridDescItem(item.getString("name"), item.getIntValue("count")));
            }
        }
        JSONObject params = data.getJSONObject("trackParams");
        if (params != null) {
            for (String key : params.keySet()) {
                trackParams.put(key, params.getString(key));
            }
        }
    }

    /** A grid cell: a name and its count (shown only when above 0). */
    public static class GridDescItem {
        public String name;
        public int count;

        public GridDescItem(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }
}
