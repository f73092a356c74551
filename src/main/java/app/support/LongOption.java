package app.support;

/**
 * A numeric engine option by its key, with its default.
 */
public class LongOption {

    public final String key;

    public final long defaultValue;

    private LongOption(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static LongOption create(String key, int defaultValue) {
        return new LongOption(key, defaultValue);
    }
}
