package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a model or texture file into the app's cache, off the main thread, and reports
 * progress, the local path or the error on the main thread. A file already downloaded is handed
 * back at once.
 */
public class ModelDownloader {

    private static ModelDownloader instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());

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
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    final int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDownloadError(url, code, "http " + code);
                            }
                        });
                        return;
                    }
                    int total = connection.getContentLength();
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        long done = 0;
                        int lastProgress = -1;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                final int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onDownloadProgress(progress);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    part.renameTo(file);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadFinish(url, file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadError(url, -1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    private static String pathOf(String url) {
        String path = android.net.Uri.parse(url).getPath();
        return path == null || path.length() == 0 ? "file" : path;
    }

    /**
     * What a download reports; each step is optional.
     */
    public static abstract class DownloadCallback {
        public void onDownloadProgress(int progress) {
        }

        public void onDownloadError(String url, int errorCode, String errorMsg) {
        }

        public void onDownloadFinish(String url, String path) {
        }
    }
}
