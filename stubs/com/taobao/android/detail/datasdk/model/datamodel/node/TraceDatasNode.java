// Stand-in for the detail SDK's "traceDatas" data node: the "traceDatas" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class TraceDatasNode {
    public final JSONObject data;

    public TraceDatasNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
