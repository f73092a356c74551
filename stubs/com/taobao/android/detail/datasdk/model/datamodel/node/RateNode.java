// Stand-in for the detail SDK's "rate" data node: the "rate" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RateNode {
    public final JSONObject data;

    /** One of the rates' keywords (tags) a user can filter the rates by. */
    public static class RateKeyword {
        /** Whether the rates of a keyword praise the item, fault it, or neither. */
        public enum RateKeywordType {
            POSITIVE, NEGATIVE, NEUTRAL
        }

        public String word;
        /** How many rates carry the keyword, as the data gives it (text). */
        public String count;
        public RateKeywordType type = RateKeywordType.NEUTRAL;

        /** A keyword entry: "word", "count" and "type" (1 praise, -1 fault). */
        public RateKeyword(JSONObject data) {
            if (data == null) {
                return;
            }
            word = data.getString("word");
            count = data.getString("count");
            int kind = data.getIntValue("type");
            type = kind > 0 ? RateKeywordType.POSITIVE : kind < 0 ? RateKeywordType.NEGATIVE : RateKeywordType.NEUTRAL;
        }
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
