/*
 * Result callback for one download, giving either the saved path or an error message for the given
 * id.
 */
package app.support;

public interface DownloadCallback {
        void onSuccess(String id, String path);
        void onError(String id, String errMsg);
    }
