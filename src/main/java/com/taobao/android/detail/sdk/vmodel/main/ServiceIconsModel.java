package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The service icons module (type 46003): a title over a row of service icons, each an icon picture and
 * a picture of its text (the template's "title" and "icons", each icon's "icon" and "text").
 */
public class ServiceIconsModel extends MainViewModel {
    public String title;
    public int count;
    private JSONArray icons;

    public ServiceIconsModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject mapping = component == null ? null : component.mapping;
        if (mapping != null) {
            title = mapping.getString("title");
            icons = mapping.getJSONArray("icons");
        }
        count = icons == null ? 0 : icons.size();
    }

    public String getIconUrl(int index) {
        return icons.getJSONObject(index).getString("icon");
    }

    public String getIconText(int index) {
        return icons.getJSONObject(index).getString("text");
    }

    @Override
    public int getViewModelType() {
        return 46003;
    }
}
