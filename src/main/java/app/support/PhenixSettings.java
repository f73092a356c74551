package app.support;

/**
 * Switch for the image library's extra set-up, turned on at launch.
 */
public class PhenixSettings {

    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
