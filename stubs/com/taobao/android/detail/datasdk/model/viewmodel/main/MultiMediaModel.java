// Stand-in for the detail SDK's main-picture view model (part P8's): the gallery component, the page's data, and the picture URLs the component lists under "images".
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class MultiMediaModel {

    public IDMComponent component;
    public NodeBundle nodeBundle;
    public final List<String> images = new ArrayList<>();

    public MultiMediaModel(IDMComponent component, NodeBundle nodeBundle) {
        this.component = component;
        this.nodeBundle = nodeBundle;
        JSONObject fields = component == null ? null : component.getFields();
        JSONArray list = fields == null ? null : fields.getJSONArray("images");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String url = list.getString(i);
                if (url != null && url.length() > 0) {
                    images.add(url);
                }
            }
        }
    }
}
