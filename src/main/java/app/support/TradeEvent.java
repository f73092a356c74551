package app.support;

import com.taobao.android.detail.sdk.event.params.WrappedTradeParams;

/**
 * Asks the detail page to go on to the trade (buy) with its trade params.
 */
public class TradeEvent extends BaseDetailModel {
    public WrappedTradeParams params;

    public TradeEvent(WrappedTradeParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
