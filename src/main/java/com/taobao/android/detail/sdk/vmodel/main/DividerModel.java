package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentViewModel;

/**
 * The divider between the page's sections (division): its type and display mode (1 a thin line, 2 the top
 * divider, 3 and 6 a centred row of icon and text, 4 a sub title, 5 a thick divider), and the row's icon, text
 * and text colour, from the module's fields.
 */
public class DividerModel extends ComponentViewModel {

    public int type;
    public int mode;
    public String imageUrl;
    public String text;
    public String textColor;

    public DividerModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read(fields());
    }

    public DividerModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read(fields());
    }

    private void read(JSONObject fields) {
        type = fields.getIntValue("type");
        mode = fields.getIntValue("mode");
        imageUrl = fields.getString("imageUrl");
        text = fields.getString("text");
        textColor = fields.getString("textColor");
    }
}
