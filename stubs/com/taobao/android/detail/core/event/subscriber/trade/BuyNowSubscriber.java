// Stand-in for the detail SDK's BuyNowSubscriber: buys at once with the event's buy params. The trade host is not rebuilt here, so it answers FAILURE and nothing is bought, added or joined.
package com.taobao.android.detail.core.event.subscriber.trade;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.subscriber.trade.TradeSubscriber;

public class BuyNowSubscriber extends TradeSubscriber {
    public BuyNowSubscriber(DetailCoreActivity activity) {
        super(activity);
    }
}
