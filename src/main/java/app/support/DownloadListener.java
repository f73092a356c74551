package app.support;

/**
 * Told when a template download round ends.
 */
public interface DownloadListener {
    void onNotificationListener(DownloadResult result);
}
