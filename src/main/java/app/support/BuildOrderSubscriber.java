/*
 * Answers a build-order event on the main thread by packing the detail model's order parameters
 * into a Bundle and returning it as the data of a SUCCESS outcome.
 */
package app.support;

import android.os.Bundle;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

import java.util.HashMap;

public class BuildOrderSubscriber implements EventSubscriber<Event>{

    private DetailCoreActivity activity;
    public BuildOrderSubscriber(DetailCoreActivity activity){
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // The raw map comes from the activity's current detail model. It is stored in the Bundle
        // as a Serializable, so its entries must serialize too.
        HashMap  params = activity.getDetailModel().buildOrderParams;
        Bundle orderBundle = new Bundle();

        orderBundle.putSerializable("buildOrderParams",params);
        orderBundle.putInt("purchase_from",2);
        EventResult.SUCCESS.data = orderBundle;
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
