package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

/**
 * Asks the detail page for the coupon given after an add to cart.
 */
public class AchieveCouponAfterCartEvent extends EventParamsHolder {
    public AchieveCouponAfterCartEvent(BuyParams params) {
        super(params);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
