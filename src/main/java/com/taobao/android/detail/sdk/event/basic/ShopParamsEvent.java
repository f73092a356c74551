/*
 * Event with id 20014 wrapping ShopParams given at construction. getParam returns them, so
 * handlers receive them as the parameter.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.sdk.event.params.ShopParams;
import com.taobao.android.trade.event.Event;

public class ShopParamsEvent implements Event {
    public ShopParams params;

    public ShopParamsEvent(ShopParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }

    @Override
    public int getEventId() {
        return 20014;
    }
}
