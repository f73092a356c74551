package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import app.support.ModuleTypes;

/**
 * The ask-everyone module (type 30038): the page data's "askAll" object, tracked on the detail page under
 * the page's item.
 */
public class AskModel extends MainViewModel {

    private final JSONObject json;

    public AskModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        json = nodeBundle == null ? null : nodeBundle.root.getJSONObject("askAll");
    }

    /** The ask module's data, or null when the page has none. */
    public JSONObject getJson() {
        return json;
    }

    public String getPageName() {
        return "Page_Detail";
    }

    public String getItemId() {
        return nodeBundle == null ? null : nodeBundle.h();
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_ASK_ALL;
    }
}
