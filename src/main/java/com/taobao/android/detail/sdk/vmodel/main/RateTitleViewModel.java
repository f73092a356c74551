package com.taobao.android.detail.sdk.vmodel.main;


import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The rate section's header (type 30013): its title, the template's "title" or the rate count line.
 */
public class RateTitleViewModel extends MainViewModel {
    public String title;

    public RateTitleViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().containsKey("title") ? mapping().getString("title") : "宝贝评价(" + node("rate").getIntValue("totalCount") + ")";
    }

    @Override
    public int getViewModelType() {
        return 30013;
    }
}
