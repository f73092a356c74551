/*
 * Event with id 29908 carrying a FlagParams holder; params is public and stays null until a caller
 * sets it.
 */
package app.support;

import com.taobao.android.trade.event.Event;

public class FlagEvent implements Event {

    @Override
    public int getEventId() {
        return 29908;
    }


    public FlagParams params;

    @Override
    public Object getParam() {
        return params;
    }


    public static class FlagParams {
        public boolean enabled;
    }
}
