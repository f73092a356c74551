/*
 * Event handler that shows a SingleSelectPanel for a SelectComponent and writes the chosen id back
 * into that component.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.SingleSelectPanel;
import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtils;

public class SingleSelectSubscriber extends AbstractEventHandler {

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtils.log("SingleSelectSubscriber", "handleEvent");
        super.dispatch(event);

        final SelectComponent component = (SelectComponent) event.component;
        Activity activity = (Activity) event.context;
        SingleSelectPanel panel = new SingleSelectPanel(activity);
        // The chosen id reaches the component through this listener's setSelectedId call.
        // component is final so the anonymous class can capture it.
        panel.setOnSelectListener(new SingleSelectPanel.OnSelectListener() {
            @Override
            public void onSelected(String id) {
                component.setSelectedId(id);
            }
        });
        panel.show(component);

        // Returns SUCCESS before any selection is made; the id is written later from the listener.
        return EventOutcome.SUCCESS;
    }
}
