package com.taobao.android.detail.sdk.model.network.endorsement;

import com.alibaba.fastjson.JSONObject;

/**
 * A shop's endorsement as the advert row shows it: its icon and its text.
 */
public class EndorsementModel {
    public String icon;
    public String text;

    public EndorsementModel(JSONObject data) {
        if (data != null) {
            icon = data.getString("icon");
            text = data.getString("text");
        }
    }
}
