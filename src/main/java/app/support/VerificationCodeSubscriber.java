/*
 * Event handler that counts verification code requests by adding one to the request count of the
 * event's VerificationCodeComponent.
 */
package app.support;

import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtils;

public class VerificationCodeSubscriber extends AbstractEventHandler {

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtils.log("VerificationCodeSubscriber", "handleEvent");
        super.dispatch(event);

        VerificationCodeComponent component = (VerificationCodeComponent) event.component;
        // Each event adds exactly one, so a component at 0 reads 2 after two events. The count
        // lives on the component, not in this handler.
        component.setRequestCount(component.getRequestCount() + 1);

        return EventOutcome.SUCCESS;
    }
}
