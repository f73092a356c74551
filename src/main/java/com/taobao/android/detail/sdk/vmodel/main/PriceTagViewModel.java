/*
 * Copies the price node's tags into priceTags once, at construction, when both the bundle and its
 * price node are present.
 */
package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.List;

import app.support.ModuleTypes;

/**
 * The price tags row (type 30004, price_tags): the price node's tags.
 */
public class PriceTagViewModel extends MainViewModel {

    /**
     * Starts as an empty list, so a missing price node still leaves a non-null list for the view.
     */
    public List<PriceNode.PriceTag> priceTags = new ArrayList<>();

    public PriceTagViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        if (nodeBundle != null && nodeBundle.priceNode != null) {
            // Replaces the list object with the one getPriceTags returns instead of adding to the
            // empty default.
            priceTags = nodeBundle.priceNode.getPriceTags();
        }
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_PRICE_TAGS;
    }
}
