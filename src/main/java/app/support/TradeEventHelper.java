/*
 * Posts only the events whose id is 20019 to the EventCenter and drops the rest; the list must not
 * be null.
 */
package app.support;

import android.content.Context;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;

import java.util.List;

public class TradeEventHelper {

    public static void dispatchEvents(Context context, List<Event> events) {
        for (Event event : events) {
            if (event.getEventId() == 20019) {
                EventCenter.post(context, event);
            }
        }
    }
}
