package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A description promotion (DescPromotionHolder): its picture, title and subtitle, and a bar with the
 * price and a badge; itemCount is how many promotions stand in the row.
 */
public class PromotionViewModel extends BaseViewModel {

    public String imageUrl;
    public String title;
    public String subtitle;
    public String price;
    public String badgeUrl;
    public int itemCount;

    public PromotionViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the strings null and itemCount 0.
     */
    @Override
    public void parseData(JSONObject data) {
        imageUrl = data.getString("imageUrl");
        title = data.getString("title");
        subtitle = data.getString("subtitle");
        price = data.getString("price");
        badgeUrl = data.getString("badgeUrl");
        itemCount = data.getIntValue("itemCount");
    }

    /** The code names no type for this model, and no factory builds it. */
    @Override
    public int getViewModelType() {
        return 0;
    }
}
