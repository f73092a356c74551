package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.sdk.model.node.ResourceNode;

import java.util.List;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The shop promotions' entrance row (type 30034): the promotions of the data's "resource" node, the first foldNum of them shown, and the right-hand text.
 */
public class PromotionEntranceViewModel extends MainViewModel {
    public int foldNum;
    public List<ResourceNode.ShopPromotion> promotionList;
    public String rightText;

    public PromotionEntranceViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        foldNum = mapping().containsKey("foldNum") ? mapping().getIntValue("foldNum") : 2;
        promotionList = new ResourceNode(node("resource")).shopPromotions;
        rightText = mapping().getString("rightText");
    }

    @Override
    public int getViewModelType() {
        return 30034;
    }
}
