package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import app.support.ModuleTypes;

/**
 * The divider between the page's sections (type 30020, division): its type and display mode (1 a thin line, 2
 * the top divider, 3 and 6 a centred row of icon and text, 4 a sub title, 5 a thick divider), and the row's
 * icon, text and text colour, from the template's mapping.
 */
public class DividerModel extends MainViewModel {

    public int type;
    public int mode;
    public String imageUrl;
    public String text;
    public String textColor;

    public DividerModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject mapping = mapping();
        type = mapping.getIntValue("type");
        mode = mapping.getIntValue("mode");
        imageUrl = mapping.getString("imageUrl");
        text = mapping.getString("text");
        textColor = mapping.getString("textColor");
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_DIVISION;
    }
}
