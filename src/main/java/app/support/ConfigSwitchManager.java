package app.support;

/**
 * The pop layer's run-time switches: whether a reopen pop has become active in this run.
 */
public class ConfigSwitchManager {

    private static final ConfigSwitchManager instance = new ConfigSwitchManager();

    private volatile boolean reopenActive;

    public static ConfigSwitchManager getInstance() {
        return instance;
    }

    public void setReopenActive(boolean active) {
        reopenActive = active;
    }
}
