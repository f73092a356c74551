package app.support;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openWW" event: asks the detail page to open the chat with the seller, with the
 * event's fields.
 */
public class OpenWangWangUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(context, new OpenWangWangEvent(c()));
    }
}
