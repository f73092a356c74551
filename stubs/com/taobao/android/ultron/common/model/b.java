// Stand-in for the Ultron data model's event of a component (com.taobao.android.ultron.common.model): its type and
// fields, as the component's "events" list it.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

public interface b {
    String getType();

    JSONObject getFields();
}
