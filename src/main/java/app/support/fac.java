package app.support;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openAddress" event: asks the detail page to open the delivery area chooser, with
 * the event's fields.
 */
public class fac extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(context, new OpenAreaChooserEvent(c()));
    }
}
