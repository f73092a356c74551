// Stand-in for the detail SDK's DismissSkuPopupEvent: Asks the detail page to take its SKU panel down.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Asks the detail page to take its SKU panel down.
 */
public class DismissSkuPopupEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(DismissSkuPopupEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
