// Stand-in for the detail SDK's AddCartSubscriber: adds the item to the cart with the event's buy params. The trade host is not rebuilt here, so it answers FAILURE and nothing is bought, added or joined.
package com.taobao.android.detail.core.event.subscriber.trade;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.subscriber.trade.TradeSubscriber;

public class AddCartSubscriber extends TradeSubscriber {
    public AddCartSubscriber(DetailCoreActivity activity) {
        super(activity);
    }
}
