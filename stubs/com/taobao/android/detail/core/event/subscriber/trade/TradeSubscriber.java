// Stand-in for the detail SDK's TradeSubscriber: goes on to the trade with the event's buy params. The trade host is not rebuilt here, so it answers FAILURE and nothing is bought; the SDK's other trade subscribers share this form.
package com.taobao.android.detail.core.event.subscriber.trade;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

public class TradeSubscriber implements EventSubscriber {
    protected final DetailCoreActivity activity;

    public TradeSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return EventResult.FAILURE;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
