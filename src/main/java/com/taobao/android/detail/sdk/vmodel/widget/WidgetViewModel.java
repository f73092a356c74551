package com.taobao.android.detail.sdk.vmodel.widget;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * A widget of a row (a bottom-bar button and the like). Its weight, from the component's mapping, shares
 * the row's free width among the weighted widgets; 0 keeps the widget at its own width.
 */
public abstract class WidgetViewModel extends MainViewModel {

    public WidgetViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public double getWeight() {
        return component == null || component.mapping == null ? 0 : component.mapping.getDoubleValue("weight");
    }
}
