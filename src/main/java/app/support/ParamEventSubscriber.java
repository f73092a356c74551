/*
 * Opens the detail panel for parameter events on the main thread. Each event's PanelParams are
 * bound into a single DetailPanelPresenter, which is created on first use, reused for later events
 * and then shown.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.params.PanelParams;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

public class ParamEventSubscriber implements EventSubscriber {
    protected DetailCoreActivity activity;

    private DetailPanelPresenter presenter;

    public ParamEventSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleParamEvent((ParamEvent) event);
    }
    public EventOutcome handleParamEvent(ParamEvent paramEvent){
        // The param must be a PanelParams; anything else throws ClassCastException.
        PanelParams panelParams = (PanelParams) paramEvent.getParam();
        if(presenter == null){
            presenter = new DetailPanelPresenter(activity);
        }
        // The presenter receives third before second, so keep this argument order in step with the
        // presenter's bind signature.
        presenter.bind(panelParams.first, panelParams.third, panelParams.second,panelParams.fourth,panelParams.fifth);
        presenter.show();

        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
