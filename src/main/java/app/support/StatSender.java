package app.support;

/**
 * Sends one stat report: its key and its content (JSON text).
 */
public interface StatSender {
    void send(String key, String result);
}
