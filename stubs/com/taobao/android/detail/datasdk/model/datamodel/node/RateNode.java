// Stand-in for the detail SDK's "rate" data node (part P8's): the "rate" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RateNode {
    public final JSONObject data;

    /** One of the rates' keywords (tags) a user can filter the rates by. */
    public static class RateKeyword {
    }

    /** The "rateList" and "keywords" entries, or null when absent. */
    public final JSONArray rateList;
    public final JSONArray keywords;

    public RateNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.rateList = this.data.getJSONArray("rateList");
        this.keywords = this.data.getJSONArray("keywords");
    }
}
