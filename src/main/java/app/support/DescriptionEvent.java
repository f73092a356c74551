package app.support;

import com.taobao.android.detail.sdk.event.basic.NullTextEvent;
import com.taobao.android.detail.sdk.utils.ocr.ContentDescriber;
import com.taobao.android.trade.event.Event2;

/**
 * A subscriber to NullTextEvent that hands out the describer of the page's texts.
 */
public interface DescriptionEvent extends Event2<NullTextEvent> {
    ContentDescriber getDescriber();
}
