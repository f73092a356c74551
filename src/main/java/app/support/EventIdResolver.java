package app.support;

/**
 * The id of an event class on the page's bus: its name's hash, as the page registers its subscribers.
 */
public class EventIdResolver {

    public static int getEventId(Class<?> eventClass) {
        return eventClass.getName().hashCode();
    }
}
