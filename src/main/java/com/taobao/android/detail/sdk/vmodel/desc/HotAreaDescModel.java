package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A hot area of the description (desc_hot_area): its kind (1 is a tap area laid over its picture) and its
 * edges as fractions of the picture's width and height.
 */
public class HotAreaDescModel extends DescViewModel {

    public int areaType;
    public double leftRatio;
    public double topRatio;
    public double rightRatio;
    public double bottomRatio;

    public HotAreaDescModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        areaType = data.getIntValue("areaType");
        leftRatio = data.getDoubleValue("leftRatio");
        topRatio = data.getDoubleValue("topRatio");
        rightRatio = data.getDoubleValue("rightRatio");
        bottomRatio = data.getDoubleValue("bottomRatio");
    }

    @Override
    public int getViewModelType() {
        return 35019;
    }
}
