package tb;

/**
 * Hands the SKU panel's events to the handlers registered on it.
 */
public interface SkuMessageHub {

    void register(SkuEventHandler handler);

    /** Gives the event to each handler in turn; true when one of them handled it. */
    boolean post(int event, Object object);

    /** Drops every handler. */
    void destroy();
}
