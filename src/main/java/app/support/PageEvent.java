/*
 * TradeEvent subclass with id 20010 that hands its wrapped trade params to the superclass
 * constructor.
 */
package app.support;

import com.taobao.android.detail.sdk.event.params.WrappedTradeParams;

public class PageEvent extends TradeEvent {

    @Override
    public int getEventId() {
        return 20010;
    }

    public PageEvent(WrappedTradeParams paramTParams) {
        super(paramTParams);
    }


}
