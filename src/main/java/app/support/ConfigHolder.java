/*
 * Holds one eagerly created shared instance that stores the PageCallback passed to setConfig,
 * replacing any earlier one.
 */
package app.support;

/**
 * <p>
 *     配置持有者
 * </p>
 */
public class ConfigHolder {
    private static final ConfigHolder instance = new ConfigHolder();
    private PageCallback config;

    private boolean ready = false;

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return instance;
    }

    public void setConfig(PageCallback config) {
        this.config = config;
    }

}
