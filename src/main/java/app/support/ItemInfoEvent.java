/*
 * Event with id 20906 that returns the StateParams given to its constructor; the public field can
 * be replaced afterwards.
 */
package app.support;

import com.taobao.android.detail.sdk.event.params.StateParams;
import com.taobao.android.trade.event.Event;

public class ItemInfoEvent  implements Event {
    @Override
    public int getEventId() {
        return 20906;
    }

    public ItemInfoEvent(StateParams params) {
        this.params = params;
    }

    public StateParams params;

    @Override
    public Object getParam() {
        return params;
    }
}
