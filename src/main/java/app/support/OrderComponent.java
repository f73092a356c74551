/*
 * Synthetic component that groups the buyer, delivery and address components in public fields. The
 * constructor sets its type to SYNTHETIC, and the three fields stay null until a caller assigns
 * them.
 */
package app.support;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.BuyerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryComponent;

/**
 * 合成组件
 *
 */
public class OrderComponent extends Component {
	public BuyerComponent buyerModel;
	
	public DeliveryComponent deliveryModel;
	
	public AddressComponent addressModel;
	
    public OrderComponent() {
        super();
        this.type = ComponentType.SYNTHETIC;
    }
}
