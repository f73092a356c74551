package app.support;

/**
 * Fetches the bytes behind a URL.
 */
public class BytesFetcher {

    /** Fetches one URL's bytes; null when none came. */
    public interface Callback {
        byte[] fetch(String url);
    }
}
