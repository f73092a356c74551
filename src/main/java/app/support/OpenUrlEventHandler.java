/*
 * Records a click for an event's URL, first merging the detail data's extra parameters into the
 * event's params and then passing both to the tracking helper. An empty URL is reported as failure
 * and nothing is tracked.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class OpenUrlEventHandler implements Event2 {
    public DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return openUrl((OpenUrlEvent)event);
    }

    public OpenUrlEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public EventOutcome openUrl(OpenUrlEvent event) {
        if (TextUtils.isEmpty(event.url)) {
            return EventResult.FAILURE;
        }
        if (activity != null && activity.getDetailModel() != null && activity.getDetailModel().detailData != null && activity.getDetailModel().detailData.getExtraParams() != null ){
            // putAll writes into the event's own map, so on a shared key the detail data wins: if
            // the event has k=a and the extras have k=b, the click is tracked with k=b.
            // event.params must be non-null at this point.
            event.params.putAll(activity.getDetailModel().detailData.getExtraParams() );
        }

        TrackHelper.trackClick((Context)activity, event.url, event.params);

        return EventResult.SUCCESS;
    }
}
