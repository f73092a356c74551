// Stand-in for the detail SDK's price view model (com.taobao.android.detail.datasdk.model.viewmodel.main):
// a module of the main list, made from its template or Ultron component and the page's data.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

public class PriceViewModel extends MainViewModel2 {
    /** The item's price as the page shows it, or null when the data has none. */
    public String priceText;

    public PriceViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        priceText = priceTextOf(nodeBundle);
    }

    public PriceViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        priceText = priceTextOf(nodeBundle);
    }

    private static String priceTextOf(NodeBundle nodeBundle) {
        boolean hasPrice = nodeBundle != null && nodeBundle.priceNode != null && nodeBundle.priceNode.price != null;
        return hasPrice ? nodeBundle.priceNode.price.priceText : null;
    }
}
