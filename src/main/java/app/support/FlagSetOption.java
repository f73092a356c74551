package app.support;

/**
 * An engine option that is a set of flags, by its key, with its default bits. A flag is named in
 * settings by the name at the same index as its bit.
 */
public class FlagSetOption {

    public final String key;

    public final int defaultValue;

    public final String[] names;

    public final int[] bits;

    private FlagSetOption(String key, int defaultValue, String[] names, int[] bits) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.names = names;
        this.bits = bits;
    }

    public static FlagSetOption create(String key, int defaultValue, String[] names, int[] bits) {
        return new FlagSetOption(key, defaultValue, names, bits);
    }
}
