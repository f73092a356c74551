/*
 * Event with id 20304 whose payload is the ExposureParams given to the constructor, held in a
 * public field that callers may reassign.
 */
package app.support;

import com.taobao.android.detail.sdk.event.params.ExposureParams;
import com.taobao.android.trade.event.Event;

public class PriceEvent implements Event {
    public PriceEvent(ExposureParams params) {
        this.params = params;
    }

    @Override
    public int getEventId() {
        return 20304;
    }


    public ExposureParams params;

    @Override
    public Object getParam() {
        return params;
    }

}
