package com.taobao.android.detail.sdk.vmodel.main;


import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A summary cell: a value over its title (the template's "title" and "value"; "formatAsNumber" shows the value as a count).
 */
public class SummaryViewModel extends MainViewModel {
    public String title;
    public String value;
    public boolean formatAsNumber;

    public SummaryViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().getString("title");
        value = mapping().getString("value");
        formatAsNumber = mapping().getBooleanValue("formatAsNumber");
    }

    @Override
    public int getViewModelType() {
        return 30022;
    }

    public boolean isValid() {
        return value != null;
    }
}
