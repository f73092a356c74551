package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.node.RightsNode;

import java.util.ArrayList;

/**
 * The detail page's main module of type 30008 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class RightsViewModel extends MainViewModel {
    /** The rights shown in the row (the consumer protection node's items), the ones the sheet lists ("detailItems", else the same). */
    public ArrayList<RightsNode.RightItem> rightItems;
    public ArrayList<RightsNode.RightItem> detailItems;
    /** Where a tap goes instead of the sheet (the template's "jumpUrl", "jumpType"), and the row's "style". */
    public String jumpUrl;
    public String jumpType;
    public String style;

    public RightsViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        rightItems = new RightsNode(node("consumerProtection")).items;
        detailItems = mapping().containsKey("detailItems")
                ? RightsNode.RightItem.readAll(mapping().getJSONArray("detailItems")) : rightItems;
        jumpUrl = mapping().getString("jumpUrl");
        jumpType = mapping().getString("jumpType");
        style = mapping().getString("style");
    }

    /** One right a line with its description (style "vertical"). */
    public boolean isVerticalStyle() {
        return "vertical".equals(style);
    }

    /** The sheet lists the row's rights (style "list"), else the detail items. */
    public boolean isListStyle() {
        return "list".equals(style);
    }

    @Override
    public int getViewModelType() {
        return 30008;
    }
}
