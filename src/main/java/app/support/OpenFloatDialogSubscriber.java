/*
 * Responds to an event by unwrapping event.a() into the detail activity, wrapping this
 * subscriber's c() value in a UrlParamEvent and handing it to a new HpDetailUrlParamsEventHandler
 * built for that activity.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;

/**
 * Handles the "openFloatDialog" event by passing the event's URL parameters to the detail page handler.
 */
public class OpenFloatDialogSubscriber extends com.alibaba.android.ultron.event.n {

    public final static String SUBSCRIBER_ID = "openFloatDialog";

    @Override
    public void a(com.alibaba.android.ultron.event.base.d event) {
        com.taobao.android.detail.core.utils.d.c("OpenFloatDialogUltronSubscriber", "onHandleEvent");
        // Throws ClassCastException if the unwrapped object is not a DetailCoreActivity.
        DetailCoreActivity detailCoreActivity = (DetailCoreActivity) ObjectUnwrapper.unwrap(event.a());
        UrlParamEvent urlParamEvent = new UrlParamEvent(c());
        com.taobao.tphome.detail.subscriber.HpDetailUrlParamsEventHandler hpDetailUrlParamsEventHandler = new com.taobao.tphome.detail.subscriber.HpDetailUrlParamsEventHandler(detailCoreActivity);
        hpDetailUrlParamsEventHandler.handleEvent(urlParamEvent);
    }
}
