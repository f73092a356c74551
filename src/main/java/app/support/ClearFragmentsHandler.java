/*
 * Closes the description fragment by popping the back stack of its host activity, then posts a
 * section event named "divisionDesc" to the activity's dispatcher. It fails without posting when
 * the activity, its detail model or that model's description model is null.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.SectionEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class ClearFragmentsHandler implements Event2 {

    private DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return clearFragments((ClearFragmentsEvent) event);
    }

    public ClearFragmentsHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public EventOutcome clearFragments(ClearFragmentsEvent event) {
        if (this.activity == null) {
            return EventResult.FAILURE;
        }

        DetailModel detailModel = this.activity.getDetailModel();
        if (detailModel == null) {
            return EventResult.FAILURE;
        }

        if (detailModel.descModel == null) {
            return EventResult.FAILURE;
        }

        // Any exception from the pop is swallowed, for example when getActivity() returns null, so
        // the section event below is still posted.
        try {
            if (detailModel.descFragment != null) {
                detailModel.descFragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            // do nothing
        }

        EventDispatcher eventDispatcher = EventCenter.getDispatcher(this.activity);

        // The event is built with a null argument and carries nothing but its section name.
        SectionEvent divisionDescEvent = new SectionEvent(null);
        divisionDescEvent.section = "divisionDesc";

        eventDispatcher.post(divisionDescEvent);

        return EventResult.SUCCESS;
    }
}
