/*
 * Opens a tax description page with the event's title and items. It fails only when the event is
 * null or its item list is null or empty.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.fragment.TaxDescFragment;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.TaxDescEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class TaxDescEventHandler implements Event2 {

    private DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return showTaxDesc((TaxDescEvent) event);
    }

    public TaxDescEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public EventOutcome showTaxDesc(TaxDescEvent event) {
        if (event == null
                || event.getItems() == null
                || event.getItems().isEmpty()) {
            return EventResult.FAILURE;
        }

        // An error while starting the fragment is swallowed and success is still returned, so
        // callers cannot tell whether the page appeared.
        try {
            TaxDescFragment.startFragment(this.activity,
                    event.getTitle(), event.getItems());
        } catch (Exception e) {
            // do nothing
        }

        return EventResult.SUCCESS;
    }
}
