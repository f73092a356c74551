package tb;

import com.taobao.android.detail.sdk.model.node.SkuCoreNode;

/**
 * The SKU panel's second price changed: the chosen SKU's second price and its description.
 */
public class SubPriceEvent extends PriceEvent {

    public SubPriceEvent(SkuCoreNode.PriceData price) {
        super(price);
    }
}
