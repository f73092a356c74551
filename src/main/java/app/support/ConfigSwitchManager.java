package app.support;

/**
 * The pop layer's run-time switches: whether a reopen pop has become active in this run.
 */
public class ConfigSwitchManager {

    private static final ConfigSwitchManager instance = new ConfigSwitchManager();

    private volatile boolean reopenActive;
    private volatile boolean noReopenConfig;
    private volatile String lastReopenPageUri;

    public static ConfigSwitchManager getInstance() {
        return instance;
    }

    public void setReopenActive(boolean active) {
        reopenActive = active;
    }

    /** The first configs fetched in this run hold no native_reopen layer. */
    public void setNoReopenConfig(boolean noReopenConfig) {
        this.noReopenConfig = noReopenConfig;
    }

    /** The page uri this run was reopened at (Android 11+ jump after a system kill), or null. */
    public String getLastReopenPageUri() {
        return lastReopenPageUri;
    }
}
