package app.support;

import com.alibaba.android.cart.kit.core.EditMode;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;

/**
 * A shop header row of the cart list: the shop, the row's edit mode and which corners are rounded.
 */
public class CartShopComponent extends Component {
    protected ShopComponent shopComponent;
    protected EditMode editMode = EditMode.NON;
    protected CornerType cornerType = CornerType.NONE;

    public ShopComponent getShopComponent() {
        return shopComponent;
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public CornerType getCornerType() {
        return cornerType;
    }
}
