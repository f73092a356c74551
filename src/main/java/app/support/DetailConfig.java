package app.support;

/**
 * Switches of the detail page's buy flow and description.
 */
public class DetailConfig {

    public static boolean buySwitch = true;

    /** Lets a buy apply the item's coupon first when the SKU shows a promotion tip. */
    public static boolean couponApplyEnabled = true;

    /** Lets an item whose feature node allows credit buy offer the multi-method buy. */
    public static boolean creditBuyEnabled = true;

    /** When set, the main request's response body and headers are not written to the log. */
    public static boolean skipResponseLog = false;

    /** Shows the description's load toasts. */
    public static boolean isDebug = false;

    /** Whether description videos play by themselves once the list stops scrolling; off unless the page turns it on. */
    public static boolean autoPlayEnabled = false;
    /** Whether description cards may play their videos. */
    public static boolean videoEnabled = false;

    /** Whether the auto play asks the host's video playback service first; off unless the page turns it on. */
    public static boolean aliAdaptEnabled = false;

    /** Whether the title module shows the props title and the item's key properties instead of the title; off unless the page turns it on. */
    public static boolean enablePropsTitle = false;
}
