/*
 * Event with id 27001 carrying an OCR result and an enabled flag. The parameter is not the result
 * but the flag rendered as a string.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.sdk.utils.ocr.ContentDescriber;
import com.taobao.android.trade.event.Event;

/**
 * ocr识别结果
 * ContentDescriber：ocr识别结果<br>
 */
public class OcrEvent implements Event {

    public ContentDescriber ocrResult;

    public boolean enabled = false;

    @Override
    public Object getParam() {
        return getFlagText();
    }

    public OcrEvent(ContentDescriber ocrResult, boolean enabled) {
        this.ocrResult = ocrResult;
        this.enabled = enabled;
    }

    //这里返回指定的标识字符
    public String getFlagText() {
        // Produces "true" or "false" from enabled, and getParam hands this out as the parameter.
        return new Boolean(enabled).toString();
    }

    @Override
    public int getEventId() {
        return 27001;
    }
}
