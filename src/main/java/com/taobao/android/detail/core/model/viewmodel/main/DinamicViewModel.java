package com.taobao.android.detail.core.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentViewModel;

/**
 * The main list's Dinamic (template-rendered) module: its component carries the template and its data.
 */
public class DinamicViewModel extends ComponentViewModel {

    public DinamicViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public DinamicViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
