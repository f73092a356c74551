/*
 * Event handler that turns on the purchase page's loading indicator when a loading component fires
 * an event. handleEvent casts the generic event to a ComponentEvent and passes it to dispatch.
 * dispatch returns FAILURE whether or not the indicator was shown.
 */
package app.support;

import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.LoadingComponent;

/**
 *
 * 触发页面加载状态的事件分发
 *
 */
public class ActivityLoadingSubscriber extends AbstractEventHandler {

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }
    @Override
    public EventOutcome dispatch(final ComponentEvent event) {
        // The indicator is shown only when all three checks hold. A null event, a non-loading
        // component or another kind of context skips the call and does not throw.
        if(event != null && event.component instanceof LoadingComponent && event.context instanceof PurchaseCoreActivity){
            ((PurchaseCoreActivity)event.context).showLoading(true);
        }
        return EventOutcome.FAILURE;
        
    }

}
