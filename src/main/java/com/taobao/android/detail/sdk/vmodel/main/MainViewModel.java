package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A main-section view model of the detail page: its template component and the page's data nodes. The
 * holder factories pick its holder by the type code (ModuleTypes).
 */
public abstract class MainViewModel {
    public ComponentModel component;
    public NodeBundle nodeBundle;

    public MainViewModel(ComponentModel component) {
        this(component, null);
    }

    public MainViewModel(ComponentModel component, NodeBundle nodeBundle) {
        this.component = component;
        this.nodeBundle = nodeBundle;
    }

    public abstract int getViewModelType();
}
