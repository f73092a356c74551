package app.support;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "buyNow" event: asks the detail page to buy, with the event's fields.
 */
public class BuyNowUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(context, new BuyNowEvent(c()));
    }
}
