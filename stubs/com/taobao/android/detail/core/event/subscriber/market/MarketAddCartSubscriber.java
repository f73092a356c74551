// Stand-in for the detail SDK's MarketAddCartSubscriber: adds the item to the supermarket cart. The trade host is not rebuilt here, so it answers FAILURE and nothing is bought, added or joined.
package com.taobao.android.detail.core.event.subscriber.market;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.subscriber.trade.TradeSubscriber;

public class MarketAddCartSubscriber extends TradeSubscriber {
    public MarketAddCartSubscriber(DetailCoreActivity activity) {
        super(activity);
    }
}
