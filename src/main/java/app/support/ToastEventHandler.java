/*
 * Shows an event's message as a toast on the main thread, choosing between two toast widgets by
 * the event's toast type.
 */
package app.support;

import android.os.Handler;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.widget.toast.PopupToast;
import com.taobao.android.detail.core.detail.widget.toast.SimpleToast;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class ToastEventHandler implements Event2 {
    public DetailCoreActivity activity;
    private Handler handler;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return showToast((ToastEvent) event);
    }

    public ToastEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
        // Built without a looper, this handler binds to the constructing thread's looper, which
        // later runs the delayed dismiss.
        this.handler = new Handler();
    }

    public EventOutcome showToast(ToastEvent event) {
        // A finishing activity or an empty message skips the toast but still reports success.
        if (activity.isFinishing()||TextUtils.isEmpty(event.message)){
            return EventResult.SUCCESS;
        }

        // Only type "2" uses the simple toast; any other value, null included, uses the popup
        // toast. In both cases the long flag gives 2 seconds and its absence gives 1.
        if("2".equals(event.toastType)){

            SimpleToast simpleToast = new SimpleToast(activity);
            int timeInSeconds = event.longDuration?2:1;
            simpleToast.show(event.message,timeInSeconds);
        }else {
            final PopupToast popupToast = new PopupToast(activity);
            int timeInSeconds = event.longDuration?2:1;
            popupToast.show(event.message,timeInSeconds);
            // The popup toast is dismissed 2000 ms after it is shown, whether its requested
            // duration was 1 or 2 seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupToast.dismiss();
                }
            },2000L);
        }



        return EventResult.SUCCESS;
    }
}
