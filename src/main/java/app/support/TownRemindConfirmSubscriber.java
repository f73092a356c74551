/*
 * Event handler that records confirmation on a TownRemindComponent by hiding its reminder and
 * marking it confirmed.
 */
package app.support;

import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtils;

public class TownRemindConfirmSubscriber extends AbstractEventHandler {

    public TownRemindConfirmSubscriber() {
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtils.log("TownRemindConfirmSubscriber", "handleEvent");

        TownRemindComponent component = (TownRemindComponent) event.component;
        component.setShowRemind(false);
        component.setConfirmed(true);

        return EventOutcome.SUCCESS;
    }
}
