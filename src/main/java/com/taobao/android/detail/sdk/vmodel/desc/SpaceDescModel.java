package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A divider module of the description: its background colour, and either a line of a height in dp
 * (spaceType 100) or a title (spaceType 101).
 */
public class SpaceDescModel extends BaseViewModel {

    public String bgColor;
    public int spaceType;
    public int spaceHeight;
    public String title;

    public SpaceDescModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the colour and title null and the numbers 0.
     */
    @Override
    public void parseData(JSONObject data) {
        bgColor = data.getString("bgColor");
        spaceType = data.getIntValue("spaceType");
        spaceHeight = data.getIntValue("spaceHeight");
        title = data.getString("title");
    }

    @Override
    public int getViewModelType() {
        return 35028;
    }
}
