package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

/**
 * Asks the detail page to add the item to the supermarket cart.
 */
public class MarketAddCartEvent extends EventParamsHolder {
    public MarketAddCartEvent(BuyParams params) {
        super(params);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
