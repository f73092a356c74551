package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONObject;

/**
 * A hot area over a description picture: its edges as fractions of the picture's size, and its
 * display type (1 is laid over the picture and marked).
 */
public class HotAreaViewModel extends DescViewModel {

    public double left;
    public double top;
    public double right;
    public double bottom;
    public int displayType;

    public HotAreaViewModel(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        left = data.getDoubleValue("left");
        top = data.getDoubleValue("top");
        right = data.getDoubleValue("right");
        bottom = data.getDoubleValue("bottom");
        displayType = data.getIntValue("displayType");
    }
}
