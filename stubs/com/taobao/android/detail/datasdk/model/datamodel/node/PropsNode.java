// Stand-in for the detail SDK's "props" data node: the "props" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class PropsNode {
    public final JSONObject data;

    public PropsNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
