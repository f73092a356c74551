/*
 * Event with id 20303 whose payload is the public params field, which stays null until a caller
 * assigns it.
 */
package app.support;

import com.taobao.android.detail.core.event.params.CollectionParams;
import com.taobao.android.trade.event.Event;

public class CollectionEvent implements Event {
    @Override
    public int getEventId() {
        return 20303;
    }


    public CollectionParams params;

    @Override
    public Object getParam() {
        return params;
    }


}
