package app.support;

import android.content.Context;

import com.taobao.android.detail.core.utils.ocr.OcrManager;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;

/**
 * Base of the page's OCR subscriber: the page it was made for, whether the page reads picture
 * text, and the page's OCR manager.
 */
public abstract class BaseSubscriber implements EventSubscriber {
    protected Context activity;

    public BaseSubscriber(Context context) {
        this.activity = context;
    }

    public abstract EventOutcome canHandle(OcrManagerEvent event);

    public abstract OcrManager getOcrManager();
}
