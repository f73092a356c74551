package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A description item with a picture, a price and a title (DescPriceItemHolder), and where a tap leads.
 */
public class PriceItemViewModel extends BaseViewModel {

    public String picUrl;
    public String price;
    public String title;
    public String primaryUrl;
    public String secondaryUrl;
    public String extraInfo;
    /** The share of the screen width one item takes, such as "0.5". */
    public String widthRatio;

    public PriceItemViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the fields null.
     */
    @Override
    public void parseData(JSONObject data) {
        picUrl = data.getString("picUrl");
        price = data.getString("price");
        title = data.getString("title");
        primaryUrl = data.getString("primaryUrl");
        secondaryUrl = data.getString("secondaryUrl");
        extraInfo = data.getString("extraInfo");
        widthRatio = data.getString("widthRatio");
    }

    /** The code names no type for this model, and no factory builds it. */
    @Override
    public int getViewModelType() {
        return 0;
    }
}
