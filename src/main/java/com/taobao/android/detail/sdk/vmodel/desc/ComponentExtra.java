package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * Extra settings of a description component: the text row the kit TextDescHolder shows (title,
 * divider, subtitle leading to linkUrl, an icon), or with imageTitleStyle just an icon and a title.
 */
public class ComponentExtra extends BaseViewModel {

    public boolean imageTitleStyle;
    public String title;
    public String titleColor;
    public String subtitle;
    public String linkUrl;
    public String iconUrl;
    public String dividerColor;
    public String bgColor;
    /** The row's bottom spacing in dp plus 2, as text. */
    public String height;

    public ComponentExtra(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the strings null and imageTitleStyle off.
     */
    @Override
    public void parseData(JSONObject data) {
        imageTitleStyle = data.getBooleanValue("imageTitleStyle");
        title = data.getString("title");
        titleColor = data.getString("titleColor");
        subtitle = data.getString("subtitle");
        linkUrl = data.getString("linkUrl");
        iconUrl = data.getString("iconUrl");
        dividerColor = data.getString("dividerColor");
        bgColor = data.getString("bgColor");
        height = data.getString("height");
    }

    /** The code names no type for this model, and no factory builds it. */
    @Override
    public int getViewModelType() {
        return 0;
    }
}
