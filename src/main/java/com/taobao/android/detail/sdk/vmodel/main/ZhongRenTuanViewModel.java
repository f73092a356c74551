package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.VerticalNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The detail page's main module of type 30037 (ModuleTypes): the group-buy progress bar. How many buyers
 * the group needs and how many have joined come from the vertical node's "zhongRenTuan" object.
 */
public class ZhongRenTuanViewModel extends MainViewModel {

    public int neededPerson;
    public int joinedPerson;

    public ZhongRenTuanViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        VerticalNode vertical = nodeBundle == null ? null : nodeBundle.getNode("vertical", VerticalNode.class);
        JSONObject group = vertical == null ? null : vertical.data.getJSONObject("zhongRenTuan");
        if (group != null) {
            neededPerson = group.getIntValue("neededPerson");
            joinedPerson = group.getIntValue("joinedPerson");
        }
    }

    @Override
    public int getViewModelType() {
        return 30037;
    }
}
