package app.support;

import com.taobao.android.detail.core.event.params.ShopParams;

/**
 * Asks the detail page to open the item's shop.
 */
public class ShopNavEvent extends BaseDetailModel {
    public ShopParams params;

    public ShopNavEvent(ShopParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
