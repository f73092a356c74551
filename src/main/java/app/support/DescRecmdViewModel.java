package app.support;

import com.taobao.android.trade.event.Event;

import java.util.List;

/**
 * The description tab's recommendation section: the item and seller it recommends for, where it
 * was opened from, and the events (default actions) posted as it shows.
 */
public class DescRecmdViewModel extends BaseViewModel {
    public String itemId;
    public String sellerId;
    public String from;
    public List<Event> events;
}
