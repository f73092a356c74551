/*
 * Downloads files through one shared instance that queues every request on a single background
 * thread, so downloads run one at a time in the order they were asked for. download tags each
 * request with a number and queues fetch. fetch streams the HTTP body into a ".tmp" file under
 * files/downloads, then renames it to the requested name. All listener callbacks run on that
 * worker thread, not the caller's.
 */
package app.support;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a file into the app's "downloads" folder on a background thread and reports progress,
 * success (with the full path) or failure. Each download gets a number passed to its callbacks.
 */
public class Downloader {

    /**
     * Told of one download's progress and end.
     */
    public interface DownloadListener {
        void onSuccess(int index, String fullPath);

        void onFail(int index, int responseCode, String errorMsg);

        void onProgress(int index, long completed, long total);
    }

    private static final Downloader instance = new Downloader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicInteger counter = new AtomicInteger();

    private Downloader() {
    }

    public static Downloader getInstance() {
        return instance;
    }

    public void download(final String url, final String fileName, final DownloadListener listener) {
        // Numbers start at 1 and rise with each call from any caller. One download's callbacks all
        // carry the same number, so a shared listener can tell downloads apart.
        final int index = counter.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(index, url, fileName, listener);
            }
        });
    }

    private void fetch(int index, String url, String fileName, DownloadListener listener) {
        Context context = AppContextHolder.getContext();
        // This fails with code -1 before any network access. The listener itself must not be null,
        // since every outcome is reported through it.
        if (context == null || url == null || fileName == null) {
            listener.onFail(index, -1, "no context, url or file name");
            return;
        }
        HttpURLConnection connection = null;
        try {
            File dir = new File(context.getFilesDir(), "downloads");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File target = new File(dir, fileName);
            File temp = new File(dir, fileName + ".tmp");
            connection = (HttpURLConnection) new URL(url.startsWith("//") ? "https:" + url : url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Only 200 counts as success; any other status, such as 404, is reported as
            // onFail(index, 404, "http 404") without creating a file.
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFail(index, code, "http " + code);
                return;
            }
            // getContentLength returns -1 when the server sends no length, so onProgress may
            // report a total of -1.
            long total = connection.getContentLength();
            long completed = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    completed += n;
                    // This is called once for each chunk of up to 8192 bytes, with the running
                    // byte count.
                    listener.onProgress(index, completed, total);
                }
            } finally {
                out.close();
                in.close();
            }
            // An older file of the same name is deleted first so that it does not block the
            // rename.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                listener.onFail(index, code, "cannot move " + temp);
                return;
            }
            listener.onSuccess(index, target.getAbsolutePath());
        } catch (Exception e) {
            // Any exception, including an I/O error while streaming, is reported with code -1; a
            // missing message arrives as the text "null".
            listener.onFail(index, -1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // This runs on every path after the connection opens, including early returns and
                // exceptions.
                connection.disconnect();
            }
        }
    }
}
