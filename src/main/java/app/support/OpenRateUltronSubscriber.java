package app.support;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openRate" event: asks the detail page to open the item's rates, with the event's
 * fields.
 */
public class OpenRateUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(context, new OpenRateEvent(c()));
    }
}
