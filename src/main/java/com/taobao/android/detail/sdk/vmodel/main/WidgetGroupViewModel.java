package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of widgets under a section header (the template's "title"; "hideHeader" drops the header):
 * the widgets' view models, side by side.
 */
public class WidgetGroupViewModel extends MainViewModel {
    public String title;
    public boolean hideHeader;
    public List<WidgetViewModel> children = new ArrayList<>();

    public WidgetGroupViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().getString("title");
        hideHeader = mapping().getBooleanValue("hideHeader");
    }

    @Override
    public int getViewModelType() {
        return 30022;
    }

    /** Shown when it has a widget. */
    public boolean isValid() {
        return !children.isEmpty();
    }
}
