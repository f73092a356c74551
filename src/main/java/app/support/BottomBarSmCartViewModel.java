/*
 * Bottom-bar view model that copies the supermarket id, shipping area id and add-to-cart flag from
 * the node bundle when a supermarket node is present. requestBagPrice then builds a bag-price
 * request from that area id and the seller's user id and runs it, delivering the result to the
 * caller's listener. It keeps the inherited default weight, asks for a minimum width of 44 and
 * reports T_BOTTOM_BAR_SM_CART.
 */
package app.support;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.request.market.MarketBagPrice;
import com.taobao.android.detail.sdk.request.market.MarketBagPriceRequestClient;
import com.taobao.android.detail.sdk.request.market.MarketBagPriceRequestParams;
import com.taobao.android.trade.boost.request.mtop.RequestListener;

public class BottomBarSmCartViewModel extends BottomBarViewModel {

    public String superMarketTpId;
    public String areaId;
    public boolean hasAddTmallCart;

    public BottomBarSmCartViewModel(ComponentModel component,
                                   NodeBundle nodeBundle) {
        super(component, nodeBundle);
        // nodeBundle and its verticalNode must be non-null; without a supermarket node all three
        // fields keep their defaults of null, null and false.
        if (nodeBundle.verticalNode.superMarketNode != null) {
            this.superMarketTpId = nodeBundle.verticalNode.superMarketNode.tpId;
            this.areaId = nodeBundle.shippingNode.areaId;
            this.hasAddTmallCart = nodeBundle.featureNode.hasAddTmallCartCoudan;
        }
    }

    public void requestBagPrice(String approveType,
                                RequestListener<MarketBagPrice> bagPrice) {
        // areaId is null here if the constructor skipped the supermarket branch; the seller id is
        // read from the inherited node bundle at call time, not stored.
        MarketBagPriceRequestParams itemChinaQualityRequest = new MarketBagPriceRequestParams(
                areaId, mNodeBundle.sellerNode.userId);
        MarketBagPriceRequestClient requestClient = new MarketBagPriceRequestClient();
        requestClient.execute(itemChinaQualityRequest, bagPrice, approveType);
    }


    @Override
    public double getWeight() {
        return defaultWeight;
    }

    @Override
    public int getMiniWidth() {
        return 44;
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_BOTTOM_BAR_SM_CART;
    }
}
