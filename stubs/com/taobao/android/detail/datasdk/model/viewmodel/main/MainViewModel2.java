// Stand-in for the detail SDK's main-list view model: a module of the detail page, made from
// its Ultron component and the page's data nodes.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.BaseMessageHandler;

public class MainViewModel2 extends BaseMessageHandler {
    public IDMComponent dmComponent;
    public ComponentModel component;
    public NodeBundle nodeBundle;
    /** The theme group the module's styles come from (null: the default theme). */
    public String themeGroup;
    /** An Ultron module's styles by view part (the component's "style" fields). */
    public JSONObject ultronStyleNode;

    public MainViewModel2(IDMComponent component, NodeBundle nodeBundle) {
        this.dmComponent = component;
        this.nodeBundle = nodeBundle;
        JSONObject fields = component == null ? null : component.getFields();
        this.ultronStyleNode = fields == null ? null : fields.getJSONObject("style");
    }

    /** A module made from a template component alone. */
    public MainViewModel2(ComponentModel component) {
        this(component, null);
    }

    /** A module made from a template component instead. */
    public MainViewModel2(ComponentModel component, NodeBundle nodeBundle) {
        this.component = component;
        this.nodeBundle = nodeBundle;
    }

    /** Whether the module has what it needs to show; a kind of module narrows it. */
    public boolean isValid() {
        return true;
    }

    /** The module's message key: its component's key (null for a template module). */
    @Override
    public String getkey() {
        return dmComponent == null ? null : dmComponent.getKey();
    }

    /** The module's type: its component's type, or its template component's key. */
    public String getType() {
        return dmComponent != null ? dmComponent.getType() : component != null ? component.key : null;
    }

    /** The module's values: its component's fields, or its template component's mapping (never null). */
    public com.alibaba.fastjson.JSONObject fields() {
        com.alibaba.fastjson.JSONObject fields = dmComponent != null ? dmComponent.getFields()
                : component != null ? component.mapping : null;
        return fields == null ? new com.alibaba.fastjson.JSONObject() : fields;
    }
}
