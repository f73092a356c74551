package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

/**
 * Asks the detail page to go on to the trade (buy) with its buy params.
 */
public class TradeEvent extends EventParamsHolder {
    public TradeEvent(BuyParams params) {
        super(params);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
