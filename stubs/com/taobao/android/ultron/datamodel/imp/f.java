// Stand-in for the Ultron data model's merger (com.taobao.android.ultron.datamodel.imp.f,
// obfuscated name): merges {componentKey: {fields}} into the page's components.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;

public class f {

    public void a(b context, JSONObject patch, Object reserve) {
        if (patch == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : patch.entrySet()) {
            IDMComponent component = context.getComponent(entry.getKey());
            if (component != null && entry.getValue() instanceof JSONObject) {
                JSONObject fields = ((JSONObject) entry.getValue()).getJSONObject("fields");
                component.getFields().putAll(fields != null ? fields : (JSONObject) entry.getValue());
            }
        }
    }
}
