package app.support;

/**
 * Switches of the detail page.
 */
public class DetailConfig {

    /** When set, the main request's response body and headers are not written to the log. */
    public static boolean skipResponseLog = false;
}
