package tb;

import app.support.BaseDetailModel;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;

/**
 * The SKU panel's price changed: the chosen SKU's price and its description.
 */
public class PriceEvent extends BaseDetailModel {

    public final SkuCoreNode.PriceData price;
    public String skuDesc;

    public PriceEvent(SkuCoreNode.PriceData price) {
        this.price = price;
    }

    @Override
    public Object getParam() {
        return price;
    }
}
