package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A main-section view model of the detail page: its template component and the page's data nodes. The
 * holder factories pick its holder by the type code (ModuleTypes).
 */
public abstract class MainViewModel {
    public ComponentModel component;
    public NodeBundle nodeBundle;
    /** The theme group the module's styles come from (null: the default theme). */
    public String themeGroup;

    public MainViewModel(ComponentModel component) {
        this(component, null);
    }

    public MainViewModel(ComponentModel component, NodeBundle nodeBundle) {
        this.component = component;
        this.nodeBundle = nodeBundle;
    }

    public abstract int getViewModelType();

    /** The values the template maps into the module (empty without a component or mapping). */
    public JSONObject mapping() {
        return component != null && component.mapping != null ? component.mapping : new JSONObject();
    }

    /** The page data's node of that name (empty when absent). */
    protected JSONObject node(String name) {
        JSONObject node = nodeBundle == null ? null : nodeBundle.root.getJSONObject(name);
        return node == null ? new JSONObject() : node;
    }
}
