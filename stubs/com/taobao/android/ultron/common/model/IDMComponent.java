// Stand-in for the Ultron data model's component (com.taobao.android.ultron.common.model): its fields.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

public interface IDMComponent {
    JSONObject getFields();
}
