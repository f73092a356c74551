package app.support;

import android.content.Context;

import java.io.File;

/**
 * Downloads a model or texture file into the app's cache through the downloader, which reports
 * the local path or the error on the main thread. A file already downloaded is handed back at once.
 */
public class ModelDownloader {

    private static ModelDownloader instance;

    protected final File dir;

    protected ModelDownloader(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
    }

    public static synchronized ModelDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ModelDownloader(context, "arhome_models");
        }
        return instance;
    }

    public void download(final String url, final DownloadCallback callback) {
        if (url == null || url.length() == 0) {
            callback.onDownloadError(url, -1, "empty url");
            return;
        }
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + new File(pathOf(url)).getName());
        if (file.exists() && file.length() > 0) {
            callback.onDownloadFinish(url, file.getAbsolutePath());
            return;
        }
        DownloadJob job = new DownloadJob();
        job.param.bizId = "arhome";
        job.param.fileStorePath = dir.getAbsolutePath();
        DownloadItem item = new DownloadItem();
        item.url = url;
        item.name = file.getName();
        job.items.add(item);
        com.taobao.downloader.b.a().a(job, callback);
    }

    private static String pathOf(String url) {
        String path = android.net.Uri.parse(url).getPath();
        return path == null || path.length() == 0 ? "file" : path;
    }

    /**
     * What a download reports, as the downloader's listener; each step is optional.
     */
    public static abstract class DownloadCallback implements DownloadListener2 {
        public void onDownloadProgress(int progress) {
        }

        public void onDownloadError(String url, int errorCode, String errorMsg) {
        }

        public void onDownloadFinish(String url, String path) {
        }

        public void onDownloadStateChange(String url, boolean isFinished) {
        }

        public void onFinish(boolean isSuccess) {
        }

        public void onNetworkLimit(int networkStatus, DownloadRequest downloadRequest, NetworkLimitCallback callback) {
        }
    }
}
