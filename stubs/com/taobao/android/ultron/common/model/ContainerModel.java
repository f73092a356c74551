// Stand-in for the Ultron data model (com.taobao.android.ultron.common.model): a page container's
// fields.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

public class ContainerModel {

    private final JSONObject fields;

    public ContainerModel(JSONObject fields) {
        this.fields = fields;
    }

    public JSONObject getFields() {
        return fields;
    }
}
