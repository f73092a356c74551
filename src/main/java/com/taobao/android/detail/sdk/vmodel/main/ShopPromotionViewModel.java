package com.taobao.android.detail.sdk.vmodel.main;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.node.ResourceNode;

import java.util.ArrayList;

/**
 * The detail page's main module of type 30011 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class ShopPromotionViewModel extends MainViewModel {
    /** The row's title (the template's "title"), the shop points and their prefix, the shop's promotions. */
    public String title;
    public String points;
    public String pointsPrefix;
    public ArrayList<ResourceNode.ShopPromotion> promotionList;

    public ShopPromotionViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().getString("title");
        points = mapping().getString("points");
        pointsPrefix = mapping().getString("pointsPrefix");
        promotionList = new ArrayList<>(new ResourceNode(node("resource")).shopPromotions);
    }

    /** Shown when there is a title, points or a promotion. */
    public boolean isValid() {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(points) || !promotionList.isEmpty();
    }

    @Override
    public int getViewModelType() {
        return 30011;
    }
}
