// Stand-in for the detail SDK's template component (com.taobao.android.detail.datasdk.model.datamodel.template):
// the component's data mapped for its view.
package com.taobao.android.detail.datasdk.model.datamodel.template;

import com.alibaba.fastjson.JSONObject;

public class ComponentModel {
    public JSONObject mapping;
}
