/*
 * Applies a property-value selection change to the activity's prop model and shows a toast when a
 * selection is rejected.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.params.PropChangeParams;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class PropValueChangeHandler implements Event2 {

    DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return changePropValue((PropChangeEvent)event);
    }

    public PropValueChangeHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * The toast appears only when a selection fails; a failed deselection is silent. Success is
     * returned in every case, including when the activity, detail model or prop model is missing
     * and nothing changes.
     */
    public EventOutcome changePropValue(PropChangeEvent event) {
        PropChangeParams param = event.params;
        if (activity != null && activity.getDetailModel() != null && activity.getDetailModel().getPropModel() != null) {
            boolean result = activity.getDetailModel().getPropModel().changePropValueId(param.propValueId, param.selected);
            if (!result && param.selected) {
                DisplayUtils3.showToast("当前属性已卖完～");
            }
        }
        return EventResult.SUCCESS;
    }
}
