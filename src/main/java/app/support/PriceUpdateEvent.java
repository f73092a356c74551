package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.PriceNode;
import com.taobao.android.detail.sdk.event.EventIds;
import com.taobao.android.trade.event.Event;

/**
 * The item's price changed (event 20203, EVENT_ID_MODIFY_PRICE): the new main price and the price under it.
 */
public class PriceUpdateEvent implements Event {

    public PriceNode.PriceData price;
    public PriceNode.PriceData subPrice;

    public PriceUpdateEvent(PriceNode.PriceData price, PriceNode.PriceData subPrice) {
        this.price = price;
        this.subPrice = subPrice;
    }

    @Override
    public int getEventId() {
        return EventIds.EVENT_ID_MODIFY_PRICE;
    }

    @Override
    public Object getParam() {
        return price;
    }
}
