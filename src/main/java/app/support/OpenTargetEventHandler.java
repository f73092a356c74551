/*
 * Forwards an action to the target handler registered for the activity, using the "target" string
 * and the "data" object from the action model's params. Failure is returned when the model or its
 * params are missing, the target is empty, the data is absent, no handler is found, or the handler
 * does not handle it. Only a handled dispatch yields success.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.open.TargetHandler;
import com.taobao.android.detail.core.open.TargetHandlerRegistry;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class OpenTargetEventHandler implements Event2 {

    private DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return openTarget((OpenTargetEvent) event);
    }

    public OpenTargetEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public EventOutcome openTarget(OpenTargetEvent event) {
        if (event.actionModel == null || event.actionModel.params == null) {
            return EventOutcome.FAILURE;
        }

        String target = event.actionModel.params.getString("target");
        JSONObject data = event.actionModel.params.getJSONObject("data");

        // TextUtils.isEmpty treats an empty target string the same as a missing one, so both fail
        // here.
        if (TextUtils.isEmpty(target) || data == null) {
            return EventOutcome.FAILURE;
        }

        TargetHandler dispatcher = TargetHandlerRegistry.find(activity);
        if (dispatcher == null) {
            return EventOutcome.FAILURE;
        }

        boolean dispatched = dispatcher.handle(target, data);

        if (dispatched) {
            return EventOutcome.SUCCESS;
        }

        return EventOutcome.FAILURE;
    }
}
