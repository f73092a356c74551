package app.support;

/**
 * The device's network as the work constraints see it (compiled member names).
 */
public class NetworkState {
    private final boolean connected;
    private final boolean metered;

    public NetworkState(boolean connected, boolean metered) {
        this.connected = connected;
        this.metered = metered;
    }

    /** Whether a network is connected. */
    public boolean a() {
        return connected;
    }

    /** Whether the connected network is metered. */
    public boolean c() {
        return metered;
    }
}
