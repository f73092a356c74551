/*
 * Gives event senders access to the OCR manager of the hosting screen, on the main thread. An OCR
 * manager event succeeds only when the context held by the base class is a DetailCoreActivity.
 * getOcrManager reads the manager from that activity and returns null for any other context.
 */
package app.support;

import android.content.Context;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.utils.ocr.OcrManager;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

public class OcrManagerSubscriber extends BaseSubscriber {

    public static final String TAG = "GetOCRManagerSubscriber";

    @Override
    public EventOutcome handleEvent(Event event) {
        // Any event that is not an OcrManagerEvent fails this cast with a ClassCastException.
        return canHandle((OcrManagerEvent) event);
    }

    public OcrManagerSubscriber(Context context) {
        super(context);
    }

    @Override
    public EventOutcome canHandle(OcrManagerEvent event) {
        if (activity != null && activity instanceof DetailCoreActivity) {
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public OcrManager getOcrManager() {
        if (activity != null && activity instanceof DetailCoreActivity) {
            return ((DetailCoreActivity) activity).getOcrManager();
        }
        return null;
    }
}
