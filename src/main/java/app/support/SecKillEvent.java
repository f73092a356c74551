package app.support;

import com.taobao.android.detail.sdk.event.params.TradeParams;
import com.taobao.android.trade.event.Event;

/**
 * Asks the seckill button to refresh the buyer's qualification for the sale the params name
 * (bizType, tradeId, startTime).
 */
public class SecKillEvent implements Event {

    public final TradeParams params;

    public SecKillEvent(TradeParams params) {
        this.params = params;
    }

    @Override
    public int getEventId() {
        return 20008;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
