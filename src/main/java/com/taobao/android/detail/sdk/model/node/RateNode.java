package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/** The detail data's "rate" node as the kit's rate list reads it: the latest rates ("rateList"). */
public class RateNode {

    public final ArrayList<SimpleRateItem> rateList = new ArrayList<>();

    public RateNode(JSONObject data) {
        JSONArray rates = data == null ? null : data.getJSONArray("rateList");
        for (int i = 0; rates != null && i < rates.size(); i++) {
            JSONObject rate = rates.getJSONObject(i);
            if (rate != null) {
                rateList.add(new SimpleRateItem(rate));
            }
        }
    }

    /** One rate: the buyer's nick, avatar and levels, what was bought, when, and the text. */
    public static class SimpleRateItem {
        public final String username;
        public final String headPic;
        public final String content;
        public final String skuInfo;
        public final String dateTime;
        public final String tmallLevel;
        public final String taobaoLevel;

        public SimpleRateItem(JSONObject rate) {
            username = rate.getString("userName");
            headPic = rate.getString("headPic");
            content = rate.getString("content");
            skuInfo = rate.getString("skuInfo");
            dateTime = rate.getString("dateTime");
            tmallLevel = rate.getString("tmallMemberLevel");
            taobaoLevel = rate.getString("memberLevel");
        }
    }
}
