/*
 * Wraps the bind-data object, keeping the given JSONObject reference in bindData without reading
 * any key.
 */
package com.taobao.android.bifrost.data.model.node.item;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.BaseNode;

public class BindDataItem extends BaseNode {
    public JSONObject bindData;

    public BindDataItem(JSONObject rootJson) {
        super(rootJson);
        bindData = rootJson;
    }
}
