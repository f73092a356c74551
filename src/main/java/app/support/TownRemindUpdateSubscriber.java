/*
 * Event handler that hides the town reminder on a TownRemindComponent and passes the component to
 * an injected PurchaseData for an update.
 */
package app.support;

import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.Injector;
import com.taobao.tao.purchase.inject.Provider;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtils;

public class TownRemindUpdateSubscriber extends AbstractEventHandler {

    @ExternalInject
    public Provider<PurchaseData> updateService;

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    public TownRemindUpdateSubscriber() {
        Injector.inject(this);
    }

    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtils.log("TownRemindUpdateSubscriber", "handleEvent");

        // When the provider yields null, the event still returns SUCCESS and the reminder flag is
        // left unchanged.
        if (updateService.get() != null) {
            TownRemindComponent component = (TownRemindComponent) event.component;
            component.setShowRemind(false);
            updateService.get().update(event.context, component, 16);
        }
        return EventOutcome.SUCCESS;
    }
}
