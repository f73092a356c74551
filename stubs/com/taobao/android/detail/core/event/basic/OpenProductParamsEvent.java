// Stand-in for the detail SDK's OpenProductParamsEvent (com.taobao.android.detail.core.event.basic): the
// "open_product_params" action: show the item's properties from the page data, with the action's params.
package com.taobao.android.detail.core.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

public class OpenProductParamsEvent extends BasicActionEvent {
    public final NodeBundle nodeBundle;

    public OpenProductParamsEvent(NodeBundle nodeBundle, JSONObject params) {
        super(params);
        this.nodeBundle = nodeBundle;
    }
}
