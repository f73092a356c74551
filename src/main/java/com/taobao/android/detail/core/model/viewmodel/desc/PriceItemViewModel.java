package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONObject;

/**
 * A grid cell of an item: its picture, price and title, where a tap leads, and the share of a row
 * it takes (such as "0.5").
 */
public class PriceItemViewModel extends DescViewModel {

    public String detailUrl;
    public String actionUrl;
    public String trackUrl;
    public String itemRatio;

    public PriceItemViewModel(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        imageUrl = data.getString("imageUrl");
        price = data.getString("price");
        title = data.getString("title");
        detailUrl = data.getString("detailUrl");
        actionUrl = data.getString("actionUrl");
        trackUrl = data.getString("trackUrl");
        itemRatio = data.getString("itemRatio");
    }
}
