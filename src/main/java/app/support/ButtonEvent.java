/*
 * Wraps a ButtonParams value under the shared EVENT_ID_EXTRA_1 id; getParam returns the
 * constructor's argument as given, null included.
 */
package app.support;

import com.taobao.android.detail.sdk.event.EventIds;
import com.taobao.android.detail.sdk.event.params.ButtonParams;
import com.taobao.android.trade.event.Event;

public class ButtonEvent implements Event {
    @Override
    public int getEventId() {
        return EventIds.EVENT_ID_EXTRA_1;
    }

    private ButtonParams params;


    public ButtonEvent(ButtonParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
