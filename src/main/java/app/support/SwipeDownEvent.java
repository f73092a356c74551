package app.support;

/**
 * A swipe down on the full-screen panorama; the page answers with a SwipeDownResponseEvent naming its
 * item.
 */
public class SwipeDownEvent extends BaseEvent {

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(getClass());
    }
}
