package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's main module of type 30004 (ModuleTypes): its template component and the page's data nodes;
 * the holder factory picks its holder by the type. The price row reads the price node: the main price, the one
 * under it, the extra prices, the lines under them and the tags.
 */
public class PriceViewModel extends MainViewModel {

    public PriceNode.PriceData price;
    public PriceNode.PriceData subPrice;
    public List<PriceNode.PriceData> extraPrices = new ArrayList<>();
    public List<PriceNode.PriceDescData> priceDescs = new ArrayList<>();
    public List<PriceNode.PriceTag> priceTags = new ArrayList<>();

    public PriceViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        PriceNode node = nodeBundle == null ? null : nodeBundle.priceNode;
        if (node != null) {
            price = node.price;
            subPrice = node.getSubPrice();
            extraPrices = node.getExtraPrices();
            priceDescs = node.getPriceDescs();
            priceTags = node.getPriceTags();
        }
    }

    @Override
    public int getViewModelType() {
        return 30004;
    }
}
