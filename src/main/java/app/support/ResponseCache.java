package app.support;

/**
 * The last order answer the page received, kept for the page's next start.
 */
public class ResponseCache {

    private static byte[] lastResponse;

    public static synchronized void save(byte[] response) {
        lastResponse = response;
    }
}
