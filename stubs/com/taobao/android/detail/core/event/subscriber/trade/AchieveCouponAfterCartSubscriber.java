// Stand-in for the detail SDK's AchieveCouponAfterCartSubscriber: asks for the coupon given after an add to cart. The trade host is not rebuilt here, so it answers FAILURE and nothing is bought, added or joined.
package com.taobao.android.detail.core.event.subscriber.trade;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.subscriber.trade.TradeSubscriber;

public class AchieveCouponAfterCartSubscriber extends TradeSubscriber {
    public AchieveCouponAfterCartSubscriber(DetailCoreActivity activity) {
        super(activity);
    }
}
