// Stand-in for the detail SDK's page data under the name the core-version models take: the
// same data nodes as NodeBundle.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class DataNode extends NodeBundle {

    public DataNode(JSONObject root) {
        super(root);
    }
}
