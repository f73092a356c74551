package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The detail page's main module of type 30020 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class MainViewModel30020 extends DividerModel {
    public MainViewModel30020(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    public int getViewModelType() {
        return 30020;
    }
}
