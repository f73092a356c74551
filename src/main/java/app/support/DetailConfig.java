package app.support;

/**
 * Switches of the detail page.
 */
public class DetailConfig {
    /** Shows the description's load toasts. */
    public static boolean isDebug = false;
}
