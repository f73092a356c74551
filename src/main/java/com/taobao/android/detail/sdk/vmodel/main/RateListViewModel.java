/*
 * Wraps the data's "rate" node in a new RateNode at construction and keeps its rateList as the
 * rows; RateViewModel inherits this and reports the same type.
 */
package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.node.RateNode;

import java.util.ArrayList;

/** The rate section's rows (type 30015): the rate node's latest rates. */
public class RateListViewModel extends MainViewModel {
    public ArrayList<RateNode.SimpleRateItem> rateItems;

    public RateListViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        // This is the RateNode's own list object, not a copy of it.
        rateItems = new RateNode(node("rate")).rateList;
    }

    @Override
    public int getViewModelType() {
        return 30015;
    }
}
