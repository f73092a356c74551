package app.support;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * An item row of the cart page's list (the rows the page counts as items).
 */
public class ItemComponentWrapper extends Component {
    protected ItemComponent itemComponent;

    public ItemComponent getItemComponent() {
        return itemComponent;
    }
}
