package app.support;

/**
 * An engine option that is on or off, by its key, with the value it has when nothing sets it.
 */
public class BooleanOption {

    public final String key;

    public final boolean defaultValue;

    private BooleanOption(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static BooleanOption create(String key, boolean defaultValue) {
        return new BooleanOption(key, defaultValue);
    }

    /**
     * An option by a business's own key (isFeatureEnabled), off unless set when isTest is false.
     */
    public static BooleanOption of(String key, boolean defaultValue) {
        return new BooleanOption(key, defaultValue);
    }
}
