package app.support;

/**
 * Told how a file download goes: its progress, an error, the finished file, a state change, the end
 * of the batch, and a network limit that stopped it.
 */
public interface DownloadListener2 {

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadStateChange(String url, boolean isFinished);

    void onFinish(boolean isSuccess);

    void onNetworkLimit(int networkStatus, DownloadRequest downloadRequest, NetworkLimitCallback callback);

    /** The download that a network limit stopped. */
    class DownloadRequest {
    }

    /** How the listener answers a network limit. */
    interface NetworkLimitCallback {
    }
}
