package com.taobao.android.detail.core.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentViewModel;

/**
 * The main list's tip module (a line of notice over the item): its component carries the tip.
 */
public class TipViewModel extends ComponentViewModel {

    public TipViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public TipViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
