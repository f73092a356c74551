package tb;

/**
 * Takes the SKU panel's events (an event id and its payload) from a message hub; true when handled.
 */
public interface SkuEventHandler {

    boolean onEvent(int event, Object object);
}
