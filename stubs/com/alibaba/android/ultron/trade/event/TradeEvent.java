// Stand-in for the Ultron trade SDK's event handler base (com.alibaba.android.ultron.trade.event.TradeEvent): told of
// an event by the cart page's bus, it keeps the event's component and the page's presenter for the subclass, which
// handles the event.
package com.alibaba.android.ultron.trade.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.BaseTradePresenter;
import app.support.CartEvent;
import app.support.CartEventListener;

public abstract class TradeEvent implements CartEventListener {

    protected IDMComponent component;
    protected BaseTradePresenter presenter;
    /** The page's presenter as the handler's way to its bus and list. */
    protected BaseTradePresenter serviceLocator;
    private CartEvent event;

    /** Sets the handler up when it is made; a handler with more to set up overrides it. */
    protected void init() {
    }

    @Override
    public void onEvent(CartEvent event) {
        this.event = event;
        component = event.getComponent();
        presenter = event.getPresenter();
        serviceLocator = presenter;
        handleEvent(event);
    }

    protected abstract void handleEvent(CartEvent event);

    /** The fields of the event being handled: its component event's fields, or its data object. */
    protected JSONObject getEventData() {
        Object data = event == null ? null : event.getExtraData();
        if (data instanceof com.taobao.android.ultron.common.model.b) {
            return ((com.taobao.android.ultron.common.model.b) data).getFields();
        }
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
