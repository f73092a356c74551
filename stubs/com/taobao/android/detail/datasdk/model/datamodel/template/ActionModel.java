// Stand-in for the detail SDK's template action (com.taobao.android.detail.datasdk.model.datamodel.template):
// an action of a component, its type and parameters.
package com.taobao.android.detail.datasdk.model.datamodel.template;

import com.alibaba.fastjson.JSONObject;

public class ActionModel {
    public String type;
    public JSONObject params;

    public ActionModel(JSONObject data) {
        type = data.getString("type");
        params = data.getJSONObject("params");
    }
}
