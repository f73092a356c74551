/*
 * Fetches resource zips for the native engine and reports each outcome through a native callback
 * pointer. Downloads run one at a time on a background thread, each written to a partial file
 * first and renamed into the cache name only when complete, so the existence check never sees a
 * half-written zip.
 */
package com.taobao.android.librace.resource;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads for the native engine (ObjectFactory's doRaceDownload): a resource zip is kept in the
 * cache folder under its URL's file name; the native callback gets an empty message on success,
 * the error otherwise.
 */
public class RaceDownloadHelper {
    /**
     * A single worker thread runs downloads strictly in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    static File cacheFile(String url, String cacheDir) {
        // The cache name is the URL's last path segment with any query dropped, so a path ending
        // in res.zip caches as res.zip; two URLs sharing that segment share one file.
        return new File(cacheDir, Uri.parse(url).getLastPathSegment());
    }

    public static boolean isExistZipCacheFile(String url, String cacheDir) {
        return cacheFile(url, cacheDir).isFile();
    }

    public static void download(final String url, final String cacheDir, final long callbackPtr) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(url, cacheDir);
                // Writing to a .part sibling keeps isExistZipCacheFile false until the whole body
                // has been written and renamed.
                File part = new File(target.getPath() + ".part");
                String error = "";
                try {
                    // For HTTP error statuses getInputStream throws, which lands in the catch and
                    // reports a download failure.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // A failed rename leaves the complete .part file in place and reports an error
                    // instead of success.
                    if (!part.renameTo(target)) {
                        error = "rename failed: " + target;
                    }
                } catch (Exception e) {
                    // Any failure removes the partial file so a later download starts fresh.
                    part.delete();
                    error = "download failed: " + e.getMessage();
                }
                // The callback runs exactly once per download, on the worker thread, with an empty
                // message meaning success.
                RaceResourceManager.runCallBackFunc(callbackPtr, error);
            }
        });
    }
}
