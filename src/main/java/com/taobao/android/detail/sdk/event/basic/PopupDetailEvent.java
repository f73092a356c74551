/*
 * Event with id 20005 carrying SkuParams in detail and a visible flag that defaults to true;
 * getParam returns null.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.sdk.event.params.SkuParams;
import com.taobao.android.trade.event.Event;

public class PopupDetailEvent implements Event {
    public SkuParams detail;
    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public int getEventId() {
        return 20005;
    }

    public boolean visible=true;
}
