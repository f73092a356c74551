package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.ultron.common.model.IDMComponent;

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

    public HotAreaViewModel(ComponentModel component) {
        super(component);
    }

    public HotAreaViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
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
