// Stand-in for the Ultron data model's event (com.taobao.android.ultron.datamodel.imp): an event's fields (its type and target components are the engine's).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class DMEvent implements com.taobao.android.ultron.common.model.b {

    private final String type;

    private final JSONObject fields;

    public DMEvent(String type, JSONObject fields, List<IDMComponent> components) {
        this.type = type;
        this.fields = fields;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public JSONObject getFields() {
        return fields;
    }
}
