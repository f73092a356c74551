// Stand-in for the detail SDK's "config" data node: the page's settings, such as the address chooser's Weex page.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class ConfigNode {
    public final JSONObject data;
    public final String addressWeexUrl;

    public ConfigNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.addressWeexUrl = this.data.getString("addressWeexUrl");
    }
}
