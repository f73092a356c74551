package app.support;

/**
 * A text engine option by its key; unset it is null.
 */
public class StringOption {

    public final String key;

    private StringOption(String key) {
        this.key = key;
    }

    public static StringOption create(String key) {
        return new StringOption(key);
    }
}
