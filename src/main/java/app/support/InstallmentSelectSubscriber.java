/*
 * Event handler that opens an InstallmentPanel for the installment picker component an event
 * carries.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.InstallmentPanel;
import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtils;

public class InstallmentSelectSubscriber extends AbstractEventHandler {

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtils.log("SelectInstallmentSubscriber", "handleEvent");
        super.dispatch(event);

        final InstallmentPickerComponent component = (InstallmentPickerComponent) event.component;
        Activity activity = (Activity) event.context;
        InstallmentPanel panel = new InstallmentPanel(activity);
        panel.show(component);

        return EventOutcome.SUCCESS;
    }
}
