// Stand-in for the Ultron trade SDK's event subscriber base (com.alibaba.android.ultron.trade.event.d): a trade event
// handler that reads the component event being handled (b) and reaches the page through its presenter (d_3).
package com.alibaba.android.ultron.trade.event;

import app.support.BaseTradePresenter;
import app.support.CartEvent;

public abstract class d extends TradeEvent {

    /** The page's presenter: its engine (K), data (L) and bus (I). */
    protected BaseTradePresenter d_3;
    private CartEvent event;

    @Override
    protected void handleEvent(CartEvent event) {
        this.event = event;
        d_3 = presenter;
        a_(event);
    }

    protected abstract void a_(CartEvent event);

    /** The component event being handled, when the event carries one (else null). */
    protected com.taobao.android.ultron.common.model.b b() {
        Object data = event == null ? null : event.getExtraData();
        return data instanceof com.taobao.android.ultron.common.model.b ? (com.taobao.android.ultron.common.model.b) data : null;
    }
}
