package app.support;

/**
 * Switch of the detail page's Ultron event tracking (UserTrackUltronSubscriber).
 */
public class UltronTrackSwitch {

    private static volatile boolean trackEnabled;

    public static void a(boolean enabled) {
        trackEnabled = enabled;
    }

    /** Whether the events are tracked. */
    public static boolean a() {
        return trackEnabled;
    }
}
