// Stand-in for the detail SDK's JoinJhsSubscriber: joins the item's Juhuasuan group. The trade host is not rebuilt here, so it answers FAILURE and nothing is bought, added or joined.
package com.taobao.android.detail.core.event.subscriber.jhs;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.subscriber.trade.TradeSubscriber;

public class JoinJhsSubscriber extends TradeSubscriber {
    public JoinJhsSubscriber(DetailCoreActivity activity) {
        super(activity);
    }
}
