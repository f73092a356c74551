package app.support;

/**
 * Whether the network settings have been applied at launch.
 */
public class NetworkInitState {

    private static volatile boolean initialized;

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
